/*
 * A label row that shows, in one inner text view, either the entered text in the text color or,
 * when that text is null or empty, the placeholder in the hint color. The text and placeHolder
 * setters both repaint that view, init fills them from XML attributes, and content descriptions
 * are forwarded to the same inner view.
 */
package net.wellavik.planner.ui.views.formlabel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import resources.ColorRes
import resources.StyleableAttributes
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import databinding.FormLabelBinding

class FormLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block, so the layout is inflated and attached before init runs the
     * setters that touch its views.
     */
    private val binding: FormLabelBinding =
        FormLabelBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the placeholder shown by tvHint while text holds no value.
     */
    var placeHolder: String? = null
        set(value) {
            field = value
            with(binding) {
                // Setting a placeholder repaints in the hint color and replaces the shown text
                // only while no text is entered.
                if (text.isNullOrEmpty()) {
                    tvHint.setTextColor(hintColor)
                    tvHint.text = value
                }
            }
        }

    var text: String? = null
        set(value) {
            field = value
            val isDataEntered = !value.isNullOrEmpty()
            // Without a value the label falls back to showing the placeholder in the hint color
            binding.tvHint.apply {
                setTextColor(if (isDataEntered) textColor else hintColor)
                text = if (isDataEntered) value else placeHolder
            }
        }

    override fun setContentDescription(contentDescription: CharSequence?) {
        // While the superclass constructor runs, this field is not yet assigned, so a call made
        // then sees null despite the non-null type and falls back to the default behavior.
        @Suppress("SENSELESS_COMPARISON")
        if (binding == null) {
            super.setContentDescription(contentDescription)
            return
        }
        binding.tvHint.contentDescription = contentDescription
    }

    /**
     * Resolved on every read rather than cached, so each repaint uses the context's current color.
     */
    private val hintColor: Int
        get() = context.color(ColorRes.hint)

    private val textColor: Int
        get() = context.color(ColorRes.text)

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, StyleableAttributes.FormLabelView, defStyleAttr, 0)
                .apply {
                    text = getString(StyleableAttributes.FormLabelView_text)
                    placeHolder = getString(StyleableAttributes.FormLabelView_placeHolder)
                    setLineVisible(getBoolean(StyleableAttributes.FormLabelView_lineVisible, false))
                    recycle()
                }
        }
    }

    fun setLineVisible(value: Boolean) {
        binding.vSeparator.visibleOrInvisible(value)
    }
}
