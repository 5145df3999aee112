package com.bravatec.android.lib.android.extensions

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog

/**
 * Sets a custom title on the [AlertDialog] builder.
 *
 * @param layoutInflater The [LayoutInflater] instance to inflate the custom view.
 * @param layoutId The layout resource ID of the custom view.
 * @param textViewId The ID of the TextView within the custom view where the title text will be set.
 * @param text The text to set as the title.
 */
fun AlertDialog.Builder.customTitle(
  layoutInflater: LayoutInflater,
  @LayoutRes layoutId: Int,
  @IdRes textViewId: Int,
  text: String
) {
  // Inflated without a parent, so layout params on the layout's root are not applied.
  val customTitle = layoutInflater.inflate(layoutId, null)
  val titleTextView =
    customTitle?.findViewById<View>(textViewId) as? TextView
  // If the layout has no TextView with textViewId, the inflated view is not handed to the builder
  // and the default title stays.
  titleTextView?.let {
    it.text = text
    setCustomTitle(customTitle)
  }
}

/**
 * Customizes the message of the [AlertDialog] by adjusting the line spacing.
 *
 * @param lineSpacing An optional [Float] value representing the line spacing to be applied to the dialog's message.
 * This value is expressed in density-independent pixels (DP).
 */
fun AlertDialog.customMessage(
  lineSpacing: Float? = null
) {
  lineSpacing?.let {
    findViewById<TextView?>(android.R.id.message)?.apply {
      // Converts dp to pixels added between lines; for example, 4dp at density 2.0 adds 8px. The
      // 1.0f multiplier keeps the font's own spacing. If the message view does not exist yet,
      // nothing changes.
      setLineSpacing(
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          it,
          context.resources.displayMetrics
        ),
        1.0f
      )
    }
  }
}
