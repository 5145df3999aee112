/*
 * Wraps a title and an EditText in one LinearLayout and exposes their text, hint and input type as
 * properties. The init block reads title, text, hint, inputType and editable from XML attributes.
 * The constructor requires a non-null AttributeSet, so the view is meant to be inflated from
 * layout XML.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import resources.BifEditViewModel
import viewbinding.BannerInputLayoutBinding

@Suppress("UNUSED")
class BannerInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = BannerInputLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String
        get() = binding.tvTitle.text.toString()
        set(value) = binding.tvTitle.setText(value)

    var text: String
        get() = binding.etInput.text.toString()
        set(value) = binding.etInput.setText(value)

    var hint: String
        get() = binding.etInput.hint.toString()
        set(value) {
            binding.etInput.hint = value
        }

    var inputType: Int
        get() = binding.etInput.inputType
        set(value) {
            binding.etInput.inputType = value
        }

    /**
     * The field stays clickable in every case and only focus follows the flag. A non-editable
     * field therefore still gets click events but never takes keyboard focus.
     */
    fun setEditable(value: Boolean) {
        binding.etInput.isClickable = true
        binding.etInput.isFocusable = value
    }

    init {
        // Defaults are plain text input and editable. recycle() must come last because the
        // TypedArray is no longer usable after it.
        context.obtainStyledAttributes(attrs, BifEditViewModel.BannerInputLayout, defStyleAttr, 0).run {
            inputType = getInt(BifEditViewModel.BannerInputLayout_inputType, InputType.TYPE_CLASS_TEXT)
            title = getString(BifEditViewModel.BannerInputLayout_title).orEmpty()
            text = getString(BifEditViewModel.BannerInputLayout_text).orEmpty()
            hint = getString(BifEditViewModel.BannerInputLayout_hint).orEmpty()
            setEditable(getBoolean(BifEditViewModel.BannerInputLayout_editable, true))
            recycle()
        }
    }
}
