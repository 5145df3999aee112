/*
 * Cuts the text to a line limit and appends an ellipsis plus a localized expand label, then makes
 * the text part and the label separately clickable. The limit is maxLines. When maxLines is
 * Int.MAX_VALUE, the limit is instead the number of lines that fit the view's height. Changes to
 * text, size, padding or maxLines only raise a flag; the measuring and rewriting happen lazily in
 * onDraw through applyEllipsizedText. When vendorSnippetExpanded returns true, the untruncated
 * text is shown.
 */
package net.wellavik.launcher.views.custom

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.android.extensions.textColor
import resources.AppColors
import resources.StringResources
import java.util.regex.Pattern

/**
 * ExpandableTextView - Vista de texto expandible/colapsable con soporte para ellipsis personalizado
 *
 * Funcionalidades:
 * - Trunca texto manteniendo la última línea completamente visible
 * - Añade ellipsis (…) al truncar
 * - Soporta diferentes colores de texto antes y después del truncamiento
 * - Callbacks para clicks en el texto antes y después del truncamiento
 * - Soporta expansión/colapso del texto
 * - Soporta límite de líneas o cálculo automático basado en altura
 *
 */
internal class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private companion object {
        /**
         * Matches the run of periods, commas, ellipsis characters, semicolons, colons and
         * whitespace at the very end. The run may be empty, in which case it matches at the end of
         * the text. For example, "word, " matches from the comma onward.
         */
        private val END_PUNCTUATION_PATTERN = Pattern.compile("[.,\u2026;:\\s]*$", Pattern.DOTALL)
    }

    /**
     * Set by text, size, padding and maxLines changes, and cleared after each pass in onDraw.
     */
    private var needsRecalculation = false
    private var isTruncated = false
    /**
     * True while spanned output is written back, so onTextChanged does not take it as new source
     * text.
     */
    private var isApplyingSpans = false
    /**
     * The last text set from outside; every pass starts from it rather than from the truncated
     * copy.
     */
    private var originalText: CharSequence? = null
    /**
     * Int.MAX_VALUE means height-fit mode; any other value is an explicit line limit.
     */
    private var maxLinesLimit = 0
    /**
     * These copies are kept in step by setLineSpacing, so measuring layouts break lines exactly as
     * drawing does.
     */
    private var spacingMultiplier = lineSpacingMultiplier
    private var spacingAdd = lineSpacingExtra
    private var endPunctuationPattern: Pattern? = null
    private val expandLabel: String = context.getString(StringResources.expand_label)
    private val ellipsizingLastFullyVisibleLine
        get() = maxLinesLimit == Int.MAX_VALUE
    /**
     * The content height is divided by the height of one line of an empty layout, using integer
     * division. For example, 200px of content with 48px lines gives 4.
     */
    private val fullyVisibleLinesCount
        get() = (height - paddingTop - paddingBottom) / createLayout("").getLineBottom(0)
    private val linesCount
        get() = if (ellipsizingLastFullyVisibleLine) fullyVisibleLinesCount.takeIf{
            it != -1
        } ?: 1 else maxLinesLimit

    /**
     * Fires when the text before the label is clicked; onExpandClick fires for the label itself.
     */
    var onTextClick: (() -> Unit)? = null
    var onExpandClick: (() -> Unit)? = null
    /**
     * Checked at the start of every pass.
     */
    var vendorSnippetExpanded : () -> Boolean = { false }

    init {
        // Platform ellipsizing is switched off, because truncation is done here; the setEllipsize
        // override keeps it off.
        super.setEllipsize(null)

        // A missing android:maxLines gives Int.MAX_VALUE. The assignment goes through the
        // setMaxLines override, which stores the limit and flags a pass.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLines))
        maxLines = typedArray.getInt(0, Int.MAX_VALUE)
        typedArray.recycle()

        setEndPunctuationPattern(END_PUNCTUATION_PATTERN)
    }

    /**
     * Measures text with the view's paint, inner width and line spacing, without drawing. Every
     * line count in this class comes from it.
     */
    fun createLayout(workingText: CharSequence?): Layout = StaticLayout(
        workingText, paint,
        width - paddingLeft - paddingRight,
        Layout.Alignment.ALIGN_NORMAL,
        spacingMultiplier, spacingAdd, false
    )

    /**
     * Reports the stored limit, which is the value truncation uses.
     */
    override fun getMaxLines(): Int = maxLinesLimit

    override fun onDraw(canvas: Canvas) {
        // Running just before drawing means the size is final. Setting text here requests another
        // draw.
        if (needsRecalculation)
            applyEllipsizedText()
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only height-fit mode reacts to size changes.
        if (ellipsizingLastFullyVisibleLine)
            needsRecalculation = true
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        // Writes made while spans are applied are skipped, so originalText keeps the full text.
        if (!isApplyingSpans) {
            originalText = text
            needsRecalculation = true
        }
    }

    fun applyEllipsizedText() {
        val expandLabel = expandLabel
        if (vendorSnippetExpanded()){
            text = originalText
            // Clearing the movement method stops the spans from receiving clicks.
            movementMethod = null
        }else {
            var workingText = originalText
            var ellipsized = false
            val layout = createLayout(workingText)
            val maxLines = linesCount
            if (layout.lineCount > maxLines) {
                val lineEndIndex = layout.getLineEnd(maxLines - 1)
                workingText = workingText?.subSequence(0, lineEndIndex)
                var newLayout = createLayout("$workingText… $expandLabel")
                while (newLayout.lineCount > maxLines) {
                    val lastSpace = workingText.toString().run { lastIndexOf(' ') }
                    if (lastSpace == -1)
                        break
                    workingText = workingText?.subSequence(0, lastSpace)
                    newLayout = createLayout("$workingText… $expandLabel")
                }
                // Spans are preserved by editing a builder. The trailing punctuation run, or the
                // empty match at the end, is replaced with the ellipsis and label.
                if (workingText is Spannable) {
                    val matcher = endPunctuationPattern?.matcher(workingText)

                    val sb = SpannableStringBuilder(workingText)
                    if (matcher != null && matcher.find()) {
                        sb.replace(
                            matcher.start(), workingText.length, "… $expandLabel"
                        )
                    }
                    workingText = sb
                } else {
                    // Plain text has its trailing run removed before the ellipsis and label are
                    // appended.
                    workingText = workingText?.run {
                        endPunctuationPattern?.matcher(this)?.replaceFirst("")
                    }
                    workingText = "$workingText… $expandLabel"
                }
                ellipsized = true
            }
            workingText?.run {
                // A partir de aquí workingText ya si o si es no nulo
                try {
                    // indexOf finds the first occurrence, so the split falls at the earliest copy
                    // of the label, even in text that was not cut. An index of 0 is treated like
                    // no label.
                    val index: Int? = indexOf(expandLabel).let {
                        if (it > 0) {
                            it
                        } else {
                            null
                        }
                    }

                    when (index){
                        null -> {
                            isApplyingSpans = false
                            textColor(AppColors.text_color)
                            workingText = this
                        }
                        else -> {
                            // Must be true before text is assigned; the finally block resets it.
                            isApplyingSpans = true
                            movementMethod = LinkMovementMethod.getInstance()

                            val sb = SpannableStringBuilder(this)
                            // The text span calls onTextClick without underline; the label span
                            // calls onExpandClick with underline.
                            sb.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onTextClick?.invoke()
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    ds.isUnderlineText = false
                                }
                            }, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            sb.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onExpandClick?.invoke()
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    ds.isUnderlineText = true
                                }
                            }, index, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                            val textColorBeforeEllipsize = ContextCompat.getColor(context, AppColors.text_color)
                            sb.setSpan(ForegroundColorSpan(textColorBeforeEllipsize), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                            val textColorAfterEllipsize = ContextCompat.getColor(context, AppColors.expand_label_color)
                            sb.setSpan(ForegroundColorSpan(textColorAfterEllipsize), index, workingText?.length ?: 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            workingText = sb
                        }
                    }
                    text = workingText
                } finally {
                    isApplyingSpans = false
                }
            }

            // Cleared after the text write, because in the plain branch that write sets the flag
            // again through onTextChanged.
            needsRecalculation = false

            if (ellipsized != isTruncated) {
                this.isTruncated = ellipsized
            }
        }
    }

    /**
     * Calls are ignored, so XML or callers cannot turn platform ellipsizing back on.
     */
    override fun setEllipsize(where: TextUtils.TruncateAt) {
        // Do nothing
    }

    private fun setEndPunctuationPattern(pattern: Pattern?) {
        endPunctuationPattern = pattern
    }

    /**
     * Keeps copies for createLayout.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        this.spacingAdd = add
        this.spacingMultiplier = mult
        super.setLineSpacing(add, mult)
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        // Int.MAX_VALUE switches to height-fit mode.
        this.maxLinesLimit = maxLines
        needsRecalculation = true
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        // Padding changes the content height, which only height-fit mode depends on.
        if (ellipsizingLastFullyVisibleLine)
            needsRecalculation = true
    }


}
