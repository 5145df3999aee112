/*
 * Extension functions that restyle a TextView's text by rebuilding it as a spannable string with
 * one or more spans over a found range, then assigning it back to `text`. `strikeText` is the
 * shared step for strikethrough: `animateStrike` calls it on every timer tick. The click helpers
 * rely on `LinkMovementMethod` being set on the view, or their spans never receive taps. The
 * progress helpers forward to the progressbutton library under renamed imports.
 */
package com.bravatec.android.lib.android.extensions

import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import com.bravatec.android.lib.android.R
import com.bravatec.android.lib.android.spans.ExternalActionURLSpan

import com.github.razir.progressbutton.hideProgress as hideButtonProgress
import com.github.razir.progressbutton.showProgress as showButtonProgress

/**
 * Returns without animating when text is null or empty, which also keeps the later division by
 * `length` away from zero.
 */
fun TextView.animateStrike(fill: Boolean = true, duration: Long = 200L) {
    val length = text?.let {
        if (it.isNotEmpty()) {
            it.length
        } else {
            null
        }
    } ?: return

    // Spreads the duration over the characters, at least 1 ms per step: 200 ms over 10 characters
    // gives 20 ms, while 400 characters give 0, raised to 1.
    val interval = (duration / length).coerceAtLeast(1L)

    object : CountDownTimer(duration, interval) {
        override fun onTick(millisUntilFinished: Long) {
            val intervalPerCharacter = interval
            // Turns elapsed time into a character count capped at the text length: at 60 ms
            // elapsed with a 20 ms interval, 3 characters are struck.
            val currentLength = (((duration - millisUntilFinished) / intervalPerCharacter).toInt())
                .coerceAtMost(length)

            if (fill) {
                strikeText(currentLength)
            } else {
                // When unfilling, the strike shrinks from the full length back toward 0 as time
                // passes.
                strikeText(length - currentLength)
            }
        }

        override fun onFinish() {
            // Ticks may not land on the last step, so onFinish sets the end state explicitly:
            // fully struck for fill, no strike otherwise.
            if (fill) {
                strikeText()
            } else {
                strikeText(0)
            }
        }
    }.start()
}

/**
 * Styles the first occurrence of `stylableText` within the current text and makes it clickable;
 * `color` is passed through `context.color` and `style` is a text appearance resource.
 */
fun TextView.applyStyleTo(
    stylableText: String,
    color: Int? = null,
    style: Int? = null,
    isUnderline: Boolean = false,
    isBold: Boolean = false,
    onActionClicked: (() -> Unit)? = null
) {
    val startCharIndex = text.indexOf(stylableText)
    val endCharIndex = startCharIndex + stylableText.length

    val clickableSpan = object : ClickableSpan() {

        override fun onClick(view: View) {
            // Cancels any pending click or long-press on the view, so only the span callback
            // handles this tap.
            view.cancelPendingInputEvents()
            onActionClicked?.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Runs on every draw of the span rather than once.
            this@applyStyleTo.movementMethod =
                LinkMovementMethod.getInstance() // without LinkMovementMethod, link can not click
            if (isBold) {
                ds.typeface = Typeface.DEFAULT_BOLD
            }
            ds.isUnderlineText = isUnderline
        }
    }

    val spanText = SpannableStringBuilder(text).apply {
        setSpan(
            clickableSpan,
            startCharIndex,
            endCharIndex,
            getSpanFlags(clickableSpan)
        )
    }

    style?.let {
        spanText.setSpan(
            TextAppearanceSpan(context, style),
            startCharIndex, endCharIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    color?.let {
        spanText.setSpan(
            ForegroundColorSpan(context.color(color)), startCharIndex, endCharIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    text = spanText
}

/**
 * Keeps the current typeface by default and switches only between BOLD and NORMAL styles.
 */
fun TextView.bold(typeface: Typeface? = this.typeface, bold: Boolean = true) = setTypeface(
    typeface, if (bold) Typeface.BOLD else Typeface.NORMAL
)

fun TextView.hideProgress(text: String? = null) = hideButtonProgress(text)

fun TextView.html(text: String?) {
    // A null argument clears the text.
    this.text = text?.toHtml()
}

fun TextView.html(html: String, onUrlClicked: ((url: String) -> Unit)? = null) {
    // Turns raw newlines into `<br>` because HTML parsing treats them as whitespace.
    val nLHtml = html.replace("\n", "<br>")
    val sequence = HtmlCompat.fromHtml(nLHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)
    val strBuilder = SpannableString.valueOf(sequence)
    val urls = strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java)
    // With a callback, each parsed URLSpan is swapped for an ExternalActionURLSpan over the same
    // range that carries its URL. Without one, the original URLSpans stay in place.
    for (span in urls) {
        onUrlClicked?.let {
            val spanClicked = ExternalActionURLSpan(onUrlClicked, span.url)
            strBuilder.setSpan(
                spanClicked,
                strBuilder.getSpanStart(span), strBuilder.getSpanEnd(span),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            strBuilder.removeSpan(span)
        }
    }
    val spans = strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java)
    // Sets the link movement method only when a URLSpan-typed span is present after the swap.
    if (spans.isNotEmpty()) {
        movementMethod = LinkMovementMethod.getInstance()
    }
    this.text = strBuilder
}

/**
 * Interprets the value as scaled pixels, so 14f means 14sp.
 */
fun TextView.resizeText(textSize: Float) = setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)

fun TextView.showProgress(
    text: String? = null,
    tintColor: Int? = null,
    gravity: ProgressGravity = ProgressGravity.CENTER
) = showButtonProgress {
    buttonText = text
    tintColor?.let { progressColor = it }
    // Passes the library gravity through `value`; the tint is set only when a colour is given,
    // leaving the library default otherwise.
    this.gravity = gravity.value
}

/**
 * Rebuilds from the plain string, dropping any earlier spans, so each call replaces the previous
 * strike. It covers characters 0 to `length`.
 */
fun TextView.strikeText(length: Int = text.length) {
    val spannableString = SpannableString(text.toString())

    spannableString.setSpan(
        StrikethroughSpan(), 0, length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )

    text = spannableString
}

fun TextView.styleWithAction(
    fullText: String,
    actionText: String,
    underLineAction: Boolean = false,
    boldAction: Boolean = false,
    boldActionStyle: Int? = null,
    onActionClicked: (() -> Unit)? = null
) {
    // Set up front here, unlike applyStyleTo, which sets it at draw time.
    movementMethod = LinkMovementMethod.getInstance()

    val span = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onActionClicked?.invoke()
            widget.invalidate()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            val textView = this@styleWithAction

            ds.isUnderlineText = underLineAction
            if (boldAction) {
                ds.typeface = Typeface.DEFAULT_BOLD
                // The text appearance is read only when the action is bold.
                if (boldActionStyle != null) {
                    textView.context.obtainStyledAttributes(
                        boldActionStyle,
                        R.styleable.TextAppearance
                    ).let { array ->

                        val fontFamilyIndex = array.getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
                        // -1 marks an attribute the appearance does not define; the font is then
                        // kept bold on top of the family.
                        if (fontFamilyIndex != -1) {
                            ds.typeface = Typeface.create(ResourcesCompat.getFont(textView.context, fontFamilyIndex), Typeface.BOLD)
                        }

                        val textSize = array.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1)
                        if (textSize != -1) {
                            ds.textSize = textSize.toFloat()
                        }

                        // The black fallback applies only if the attribute exists but cannot be
                        // resolved to a colour.
                        if (array.hasValue(R.styleable.TextAppearance_android_textColor)) {
                            ds.color = array.getColor(
                                R.styleable.TextAppearance_android_textColor,
                                textView.context.color(android.R.color.black)
                            )
                        }
                        // Releases the TypedArray after reading, since this runs on every draw.
                        array.recycle()
                    }
                }
            }
        }
    }
    val startIndexOfLink = fullText.indexOf(actionText)
    // The span runs from the first occurrence of `actionText` to the end of `fullText`, not just
    // over `actionText`.
    val endIndexOfLink = fullText.length
    val spannableString = SpannableStringBuilder(fullText).apply {
        setSpan(span, startIndexOfLink, endIndexOfLink, getSpanFlags(span))
    }

    text = spannableString
}

fun TextView.styleWithBold(
    fullText: String,
    boldText: String,
    boldColor: Int? = null,
    boldStyle: Int? = null
) {
    // Besides the StyleSpan bold style, it forces DEFAULT_BOLD and then optionally a bold font
    // family and size from `boldStyle`.
    val span = object : StyleSpan(Typeface.BOLD) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.typeface = Typeface.DEFAULT_BOLD

            val textView = this@styleWithBold

            boldStyle?.let {
                textView.context.obtainStyledAttributes(
                    boldStyle, R.styleable.TextAppearance
                ).let { array ->
                    val fontFamilyIndex = array.getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
                    if (fontFamilyIndex != -1) {
                        ds.typeface = Typeface.create(ResourcesCompat.getFont(textView.context, fontFamilyIndex), Typeface.BOLD)
                    }
                    val textSize = array.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1)
                    if (textSize != -1) {
                        ds.textSize = textSize.toFloat()
                    }
                    array.recycle()
                }
            }
        }
    }
    val startIndexOfLink = fullText.indexOf(boldText)
    // As in styleWithAction, the range ends at the end of `fullText`.
    val endIndexOfLink = fullText.length
    val spannableString = SpannableStringBuilder(fullText).apply {
        setSpan(span, startIndexOfLink, endIndexOfLink, getSpanFlags(span))
    }

    // The colour span covers the same range as the bold span.
    boldColor?.let {
        spannableString.setSpan(
            ForegroundColorSpan(context.color(boldColor)),
            fullText.indexOf(boldText), fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    text = spannableString
}

fun TextView.textColor(@ColorRes colorRes: Int) {
    context?.let {
        // Skips the call when there is no context.
        setTextColor(context.color(colorRes))
    }
}

fun TextView.textOrGone(text: String?) = run {
    this.text = text
    // Visibility follows the assigned text, so both null and "" hide the view.
    this.visibleOrGone(!this.text.isNullOrEmpty())
}

fun TextView.underline(isUnderlined: Boolean = true) {
    var textWithSpans: CharSequence? = null
    // When false, the current text is reassigned as is.
    if (!isUnderlined) {
        textWithSpans = text
    }
    if (textWithSpans == null) {
        textWithSpans = SpannableString(text)
        // Underlines the whole text with no span flags.
        textWithSpans.setSpan(UnderlineSpan(), 0, length(), 0);
    }

    text = textWithSpans
}
