/*
 * The companion show wraps its arguments in a GPToastEntity, and the private show turns that into
 * a Material Snackbar lasting LENGTH_LONG. The type supplies the background colour, the content
 * colour used for both text and action, and an optional start icon. The Snackbar is returned
 * already shown, so callers can dismiss it themselves.
 */
package com.bravatec.android.lib.design_system.views.gptoast

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastAction
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastEntity
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.google.android.material.snackbar.Snackbar

/**
 * A short message shown at the bottom of [GPToastEntity.parent], coloured by its type, with an
 * optional icon and action.
 */
class GPToast private constructor(private val entity: GPToastEntity) {

    private fun show(): Snackbar {
        val context = entity.parent.context
        val type = entity.type
        val contentColor = ContextCompat.getColor(context, type.contentColor)
        val snackbar = Snackbar.make(entity.parent, entity.message, Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(context, type.backgroundColor))
        // Found by Material's own id; if the view is missing, text colour and icon are skipped
        // without error.
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.apply {
            setTextColor(contentColor)
            // An icon id of 0 means no icon; the gap is 8 dp, e.g. 24 px at density 3.
            if (type.iconResId != 0) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(type.iconResId, 0, 0, 0)
                compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()
            }
        }
        // Only Custom types asking for full width are stretched; every other type keeps the
        // Snackbar's default width.
        if (type is GPToastType.Custom && type.fullWidth) {
            snackbar.view.layoutParams = snackbar.view.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
        }
        // Without an action the Snackbar shows no button; with one, the button shares the content
        // colour.
        entity.action?.let { action ->
            snackbar.setActionTextColor(contentColor)
            snackbar.setAction(action.text) { action.onActionClicked() }
        }
        snackbar.show()
        return snackbar
    }

    companion object {
        fun show(
            parent: ViewGroup,
            type: GPToastType,
            message: String,
            action: GPToastAction? = null,
        ): Snackbar = GPToast(GPToastEntity(parent, type, message, action)).show()
    }
}
