/*
 * Models the three alert styles of a banner, each pairing a color resource with an icon drawable
 * resource, and maps integer codes to those styles.
 */
package com.bravatec.android.lib.design_system.views.gpbanner.model

import com.bravatec.android.lib.design_system.R

internal sealed class GPBannerAlertType {

    abstract val color: Int
    abstract val icon: Int

    internal class Standard() : GPBannerAlertType() {
        override val color: Int = R.color.color_secondary_400
        override val icon: Int = R.drawable.prism_ic_info

    }

    internal class Warning : GPBannerAlertType() {
        override val color: Int = R.color.color_orange_400
        override val icon: Int = R.drawable.prism_ic_alert
    }

    internal class Error : GPBannerAlertType() {
        override val color: Int = R.color.color_error_400
        override val icon: Int = R.drawable.prism_ic_circle_delete
    }

    internal companion object {
        /**
         * Codes 0, 1 and 2 give Standard, Warning and Error, and any other code gives null; each
         * call builds a new instance.
         */
        fun valueOf(alertType: Int): GPBannerAlertType? {
            return when (alertType) {
                0 -> Standard()
                1 -> Warning()
                2 -> Error()
                else -> null
            }
        }
    }

}
