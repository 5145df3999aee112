/*
 * A custom input field made of a title, an EditText, a separator line and an error label,
 * configured from XML attributes or through its properties. Each property reads or writes the
 * inflated views directly, so the views themselves hold the state. The separator reacts to focus,
 * error and disabled state: focus changes redraw it through updateSeparator, while the error and
 * disabled setters change its colour or visibility directly. Text edits are forwarded to the
 * optional onTextChanged callback.
 */
package net.wellavik.planner.ui.views.staticinputview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ViewStaticInputBinding
import ui.R

class StaticInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewStaticInputBinding.inflate(LayoutInflater.from(context), this, true)

    private var onTextChangedListener: ((String) -> Unit)? = null

    private val defaultBackground = R.color.separator_default

    private val errorColor = R.color.separator_error

    var onTextChanged: ((String) -> Unit)?
        get() = onTextChangedListener
        set(value) {
            onTextChangedListener = value
        }

    val editText: EditText
        get() = binding.etInput

    /**
     * A non-empty message shows the label and paints the separator in the error colour; null or
     * empty hides it and restores the default colour, even while the field has focus.
     */
    var error: String?
        get() = binding.tvError.text.toString()
        set(value) {
            val shown = !value.isNullOrEmpty()
            binding.tvError.text = value
            binding.tvError.visibleOrGone(shown)
            val lineColor = if (shown) errorColor else defaultBackground
            binding.vSeparator.setBackgroundColor(context.color(lineColor))
        }

    var hint: String?
        get() = binding.etInput.hint.toString()
        set(value) {
            binding.etInput.hint = value
        }

    var maxLines: Int
        get() = binding.etInput.maxLines
        set(value) {
            binding.etInput.maxLines = value
        }

    /**
     * Writing text goes through setText, which fires the TextWatcher, so onTextChanged also runs
     * for changes made in code.
     */
    var text: String?
        get() = binding.etInput.text.toString()
        set(value) {
            binding.etInput.setText(value)
        }

    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
            binding.tvTitle.visibleOrGone(!value.isNullOrEmpty())
        }

    /**
     * When disabled, the input stops taking edits and the separator is passed to visibleOrGone
     * with false; enabling again passes true but does not repaint the separator.
     */
    var disabled: Boolean = false
        set(value) {
            field = value
            binding.etInput.isEnabled = !disabled
            binding.vSeparator.visibleOrGone(!disabled)
        }

    private var inputType: Int
        get() = binding.etInput.inputType
        set(value) {
            binding.etInput.inputType = value
        }

    init {
        binding.etInput.setHintTextColor(
            ContextCompat.getColor(context, R.color.input_hint)
        )

        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit, and each setText call, invokes the current callback with the whole text
            // rather than just the changed part.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChanged?.invoke(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.etInput.setOnFocusChangeListener { _, hasFocus -> updateSeparator(binding.vSeparator, hasFocus) }
        // Sets the unfocused look once at construction, before any focus event arrives.
        updateSeparator(binding.vSeparator, false)

        // Error is applied last, so a non-empty error attribute overrides the default separator
        // colour painted just above. When the inputType or maxLines attribute is absent, the
        // EditText keeps its current value.
        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.StaticInputView, defStyleAttr, 0)
            title = styledAttrs.getString(R.styleable.StaticInputView_title)
            hint = styledAttrs.getString(R.styleable.StaticInputView_hint)
            // The callback is still null at this point, so text set from XML reports no change.
            text = styledAttrs.getString(R.styleable.StaticInputView_text)
            inputType = styledAttrs.getInt(R.styleable.StaticInputView_inputType, this.inputType)
            maxLines = styledAttrs.getInt(R.styleable.StaticInputView_maxLines, maxLines)
            error = styledAttrs.getString(R.styleable.StaticInputView_error)
            styledAttrs.recycle()
        }
    }

    fun setLineVisible(value: Boolean) {
        binding.vSeparator.visibility = if (value) View.VISIBLE else View.GONE
    }

    // A focused line is thicker and shifted up by the extra pixel so the layout keeps its height.
    private fun updateSeparator(separatorLine: View, focused: Boolean) {
        // Evaluates to 2 when focused and to 1 otherwise, then converts that to pixels.
        separatorLine.layoutParams.height = (if (focused) 2 else null ?: 1).toPx()
        val margin = separatorLine.context.resources.getDimensionPixelOffset(R.dimen.separator_margin_top)
        (separatorLine.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Unfocused adds 1 pixel (from 1.toPx()) to the base margin and focused adds 0, so the
            // thinner line sits one pixel lower.
            topMargin = margin + ((if (!focused) null else 0) ?: 1.toPx())
        }
        (if (!binding.tvError.text.isNullOrEmpty()) errorColor else if (focused) R.color.separator_focused else null)?.let {
            separatorLine.setBackgroundResource(it)
        } ?: separatorLine.setBackgroundResource(defaultBackground)
    }
}
