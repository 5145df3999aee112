/*
 * Defines the closed set of toast styles, each giving resource ids for background color, content
 * color and icon. Default, Informative and Error are fixed singletons that share one content
 * color. Custom takes every id from its caller.
 */
package com.bravatec.android.lib.design_system.views.gptoast.model

import com.bravatec.android.lib.design_system.R

sealed class GPToastType(
    open val backgroundColor: Int,
    open val contentColor: Int,
    open val iconResId: Int
) {
    object Default : GPToastType(
        backgroundColor = R.color.color_toast_default,
        contentColor = R.color.color_toast_content,
        iconResId = 0
    )

    object Informative : GPToastType(
        backgroundColor = R.color.color_toast_default,
        contentColor = R.color.color_toast_content,
        iconResId = R.drawable.prism_ic_info
    )

    object Error : GPToastType(
        backgroundColor = R.color.color_toast_error,
        contentColor = R.color.color_toast_content,
        iconResId = R.drawable.prism_ic_circle_delete
    )

    /**
     * Unlike the other cases this is a class, so each instance carries its own ids; fullWidth
     * exists only here, so reading it needs a cast to Custom.
     */
    class Custom(
        override val backgroundColor: Int,
        override val contentColor: Int,
        override val iconResId: Int,
        val fullWidth: Boolean = false
    ) : GPToastType(backgroundColor, contentColor, iconResId)
}
