/*
 * Parses the HTML into spans and, when a click handler is given, swaps each link span for a
 * clickable span on the same range with the same flags, so a tap hands the link's address to that
 * handler.
 */
package widgets

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that shows HTML: images through the given getter, and links handed to onUrlClick
 * (or opened as the platform opens them when there is none).
 */
class HtmlTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setHtml(html: String, imageGetter: Html.ImageGetter?, onUrlClick: ((String) -> Unit)?) {
        val spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
        // fromHtml normally returns a mutable Spannable; the copy covers the case where it does
        // not, since the spans are replaced below.
        val spannable = spanned as? Spannable ?: android.text.SpannableString(spanned)
        if (onUrlClick != null) {
            spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                val flags = spannable.getSpanFlags(span)
                // Removing the URLSpan first leaves only the new span on the range, so a tap does
                // not also open the link the default way.
                spannable.removeSpan(span)
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = onUrlClick(span.url)
                }, start, end, flags)
            }
        }
        text = spannable
        // Without LinkMovementMethod the clickable spans get no taps at all.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
