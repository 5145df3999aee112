package com.bravatec.android.lib.design_system.extension

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import com.bravatec.android.lib.design_system.R

/**
 * With isBold false the style becomes 0, the normal style, on the given typeface.
 */
fun TextView.bold(typeface: Typeface? = getTypeface(), isBold: Boolean = true) {
    setTypeface(
        typeface,
        if (isBold) { Typeface.BOLD } else {0}
    )
}

/**
 * Set text for this TextView and determine visibility based on text content.
 */
fun TextView.textOrGone(text: String?) {
    setText(text)
    // Reads the text back after setting it, so a null argument counts as empty and hides the view.
    visibleOrGone(this.text?.isNotEmpty() ?: false)
}

/**
 * Underline the text in this [TextView].
 * @param reset when true the text gets underlined, otherwise it is set again unchanged; default true.
 */
fun TextView.underline(reset: Boolean = true) {
    val newText = if (reset) null else this.text
    setText(newText ?: SpannableString(this.text).apply {
        setSpan(UnderlineSpan(), 0, this.length, 0)
    })
}

/**
 * Extension to enable hiperlink style text in tappable area of a full text
 * @param fullText the String containing the text fragment to be transformed into the action and initially set onto the TextView
 * @param actionText the exact String that must be part of the full text that will be used as the hyperlink text
 * @param underLineAction whether to underline that part of the text or no, default true.
 * @param onActionClicked lambda function to be performed when click over clickableText
 * @param boldAction whether to make that specific part of the text bold or not, default true.
 * @param boldColor the color applied to the action part of the text.
 */
fun TextView.styleWithAction(
    fullText: String,
    actionText: String,
    underLineAction: Boolean = true,
    boldAction: Boolean = true,
    @ColorRes
    boldColor: Int? = R.color.color_primary,
    @StyleRes
    boldStyle: Int? = R.style.GPText_Callout,
    onActionClicked: (() -> Unit)? = null
) {
    // LinkMovementMethod is needed for the ClickableSpan to receive taps.
    movementMethod = LinkMovementMethod.getInstance()
    val behaviour = object: ClickableSpan() {
        override fun onClick(widget: View) {
            onActionClicked?.invoke()
            // Redraws the view so the span's draw state is refreshed after the tap.
            widget.invalidate()
        }

        // Applies boldStyle only when boldAction is true. Font and size are taken from that text
        // appearance, and -1 marks an attribute the style does not define.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underLineAction
            if (boldAction) {
                boldStyle?.let { style ->
                    val attributes =
                        context.obtainStyledAttributes(
                            style,
                            R.styleable.TextAppearance
                        )
                    val fontFamily =
                        attributes.getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
                    if (fontFamily != -1) {
                        ds.typeface =
                            ResourcesCompat.getFont(context, fontFamily)
                    }
                    val textSize =
                        attributes.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1)
                    if (textSize != -1) {
                        ds.textSize = textSize.toFloat()
                    }
                    // The TypedArray from obtainStyledAttributes has to be recycled after reading.
                    attributes.recycle()
                }
                ds.typeface = Typeface.create(ds.typeface, Typeface.BOLD)
            }
        }
    }
    val styledText =
        SpannableStringBuilder(fullText).apply {
            setSpan(behaviour, fullText.indexOf(actionText), fullText.indexOf(actionText) + actionText.length, getSpanFlags(behaviour))
            // A null boldColor keeps the color that ClickableSpan applies.
            boldColor?.let { color ->
                setSpan(
                    ForegroundColorSpan(context.color(color)),
                    fullText.indexOf(actionText),
                    fullText.indexOf(actionText) + actionText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    text = styledText
}
