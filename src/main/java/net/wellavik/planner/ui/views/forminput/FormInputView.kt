/*
 * A form field that shows either an editable text input or a read-only clickable value. The mode
 * is chosen once from the enableInput XML attribute. It can also show top and bottom labels, an
 * underline that turns error-colored, and a password toggle icon. The init block applies the
 * styled attributes in a fixed order, then wires either a text-change callback or a click callback
 * depending on the mode, and finally applies the input font. Typing clears any shown error, and
 * writing text resets the underline and error label.
 */
package net.wellavik.planner.ui.views.forminput

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doOnTextChanged
import androidx.core.content.res.ResourcesCompat
import resources.ColorRes
import resources.DefaultResources
import resources.MainScreenState
import resources.StyleableAttributes
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import databinding.FormInputBinding

class FormInputView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become direct children of
     * this LinearLayout.
     */
    private val binding: FormInputBinding = FormInputBinding.inflate(LayoutInflater.from(context), this, true)

    val viewBinding: FormInputBinding
        get() = binding

    var onTextChanged: ((String) -> Unit)? = null

    var onValueClick: (() -> Unit)? = null

    /**
     * Reads whichever child is visible for the mode. In read-only mode the value view may be
     * showing the placeholder, so with placeHolder "Select" and no value set, this returns
     * "Select" rather than an empty string.
     */
    var text: String?
        get() = if (inputEnabled) {
            binding.input.text.toString()
        } else {
            binding.value.text.toString()
        }
        set(value) {
            if (inputEnabled) {
                binding.input.setText(value)
            } else {
                // Null or empty input shows the placeholder in gray instead of leaving the value
                // view blank.
                if (value.isNullOrEmpty()) {
                    binding.value.setTextColor(grayColor)
                    binding.value.text = placeHolder
                } else {
                    binding.value.setTextColor(textColor)
                    binding.value.text = value
                }
            }
            // Resets the underline to gray and clears the shown error message, but leaves the
            // error property and the bottom label visibility as they were.
            binding.line.setBackgroundColor(grayColor)
            binding.errorLabel.text = null
        }

    var error: String? = null
        set(value) {
            field = value
            binding.errorLabel.text = value
            // Null or empty counts as valid. While an error is shown, the bottom label is made
            // invisible so the layout keeps its height, and it returns only if enableBottomLabel
            // is set.
            val valid = value.isNullOrEmpty()
            binding.line.setBackgroundColor(if (valid) grayColor else errorColor)
            binding.bottomLabel.visibleOrInvisible(valid && enableBottomLabel)
        }

    var topLabel: String? = null
        set(value) {
            field = value
            binding.topLabel.text = value
        }

    var placeHolder: String? = null
        set(value) {
            field = value
            if (inputEnabled) {
                binding.input.hint = value
            } else {
                // Only writes into the value view when it currently reads empty, so a real value
                // is never replaced by the placeholder.
                if (text.isNullOrEmpty()) {
                    binding.value.setTextColor(grayColor)
                    binding.value.text = value
                }
            }
        }

    private var passwordVisible = false

    /**
     * When enabled, the right icon shows the hidden-password image and the rightIcon setter
     * ignores assignments. The init block therefore sets this before rightIcon, so the toggle
     * image is not overwritten by the rightIcon attribute.
     */
    private var passwordToggleEnabled: Boolean = false
        set(value) {
            field = value
            binding.rightIcon.visibleOrGone(value)
            if(value){
                binding.rightIcon.setImageResource(DefaultResources.passwordHiddenIcon)
            }
        }

    private var bottomLabel: String? = null
        set(value) {
            field = value
            binding.bottomLabel.text = value
        }

    private var enableLine: Boolean
        get() = binding.line.visibility == View.VISIBLE
        set(value) {
            binding.line.visibleOrInvisible(value)
        }

    private var enableTopLabel: Boolean
        get() = binding.topLabel.visibility == View.VISIBLE
        set(value) {
            binding.topLabel.visibleOrInvisible(value)
        }

    /**
     * Needs a backing field because the error setter reads it to decide whether the bottom label
     * may reappear.
     */
    private var enableBottomLabel: Boolean = false
        get() = field
        set(value) {
            field = value
            binding.bottomLabel.visibleOrInvisible(value)
        }

    /**
     * Uses gone rather than invisible, so the hidden child takes no space. The default of false
     * means the read-only value mode is used when no attribute is given.
     */
    private var inputEnabled: Boolean = false
        set(value) {
            field = value
            binding.input.visibleOrGone(value)
            binding.value.visibleOrGone(!value)
        }

    /**
     * Autofill hints exist only from API 26. Below that the getter returns null and the setter
     * does nothing, and empty hints are skipped.
     */
    private var autofillHint: String?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) binding.input.autofillHints?.firstOrNull() else null
        set(value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!value.isNullOrEmpty()) {
                binding.input.setAutofillHints(value)
            }
        }
    }

    var rightIcon: Drawable?
        get() = binding.rightIcon.drawable
        set(value) {
            if (passwordToggleEnabled.not()) {
                binding.rightIcon.setImageDrawable(value)
                binding.rightIcon.visibleOrGone(value != null)
            }
        }

    /**
     * Returns null in read-only mode, so callers cannot reach the hidden EditText.
     */
    val input: EditText?
        get() = if (inputEnabled) binding.input else null

    /**
     * The color is resolved from the context on every access rather than cached.
     */
    private val errorColor: Int get() = context.color(ColorRes.error)

    private val grayColor: Int get() = context.color(ColorRes.gray)

    private val textColor: Int get() = context.color(ColorRes.text)

    private var inputType: Int
        get() = binding.input.inputType
        set(value) {
            binding.input.inputType = value
        }

    private var imeOptions: Int
        get() = binding.input.imeOptions
        set(value) {
            binding.input.imeOptions = value
        }

    /**
     * Reports the max of the first LengthFilter, or 0 when there is none.
     */
    private var maxLength: Int
        get() = binding.input.filters?.filterIsInstance<InputFilter.LengthFilter>()
            ?.firstOrNull()?.max ?: 0
        set(value) {
            // Appends a length filter to the existing ones; non-positive values are ignored
            value.takeIf { it > 0 }?.run {
                // `+=` builds a new array with the filter appended. Assigning 10 and then 5 leaves
                // both filters in place: input stops at 5 characters, while the getter still
                // reports 10.
                binding.input.filters += InputFilter.LengthFilter(this)
            }
        }

    private var nextFocusDown: Int
        get() = binding.input.nextFocusDownId
        set(value) {
            binding.input.nextFocusDownId = value
        }

    private var nextFocusForward: Int
        get() = binding.input.nextFocusForwardId
        set(value) {
            binding.input.nextFocusForwardId = value
        }

    init {
        if (attributeSet != null) {
            // The TypedArray is recycled right after all attributes are read.
            context.obtainStyledAttributes(
                attributeSet, StyleableAttributes.formInputView, defStyleAttr, 0
            ).apply {
                enableLine = getBoolean(StyleableAttributes.enableLine, false)
                enableTopLabel = getBoolean(StyleableAttributes.enableTopLabel, false)
                enableBottomLabel = getBoolean(StyleableAttributes.enableBottomLabel, false)
                // This must come before text and placeHolder, because their setters branch on the
                // mode.
                inputEnabled = getBoolean(StyleableAttributes.enableInput, false)

                text = getString(StyleableAttributes.text)
                placeHolder = getString(StyleableAttributes.placeHolder)
                topLabel = getString(StyleableAttributes.topLabel)
                bottomLabel = getString(StyleableAttributes.bottomLabel)
                error = getString(StyleableAttributes.error)

                // Defaults fall back to the EditText's current values, so an absent attribute
                // leaves the input type unchanged.
                inputType = getInt(StyleableAttributes.inputType, inputType)
                passwordToggleEnabled = getBoolean(StyleableAttributes.passwordToggleEnabled, false)
                rightIcon = getDrawable(StyleableAttributes.rightIcon)
                imeOptions = getInt(StyleableAttributes.imeOptions, imeOptions)
                autofillHint = getString(StyleableAttributes.autofillHints)

                // The default is the current getter value, which is 0 with no filter, and 0 is
                // ignored by the setter.
                maxLength = getInt(StyleableAttributes.maxLength, maxLength)
                nextFocusDown = getInt(StyleableAttributes.nextFocusDown, 0)
                nextFocusForward = getInt(StyleableAttributes.nextFocusForward, 0)
            }.recycle()
        }
        // Listeners are wired once, based on the mode at construction; inputEnabled is private and
        // is assigned only in this block.
        if (inputEnabled) {
            binding.input.doOnTextChanged { text, _, _, _ ->
                onTextChanged?.invoke(text.toString())
                // Any edit, including setText through the text setter, clears the error and
                // restores the underline.
                error = null
            }
        } else {
            binding.value.setSafeOnClickListener {
                onValueClick?.invoke()
            }
        }
        // Characters start masked, and each tap on the right icon flips between masked and plain.
        if(passwordToggleEnabled){
            binding.input.transformationMethod = PasswordTransformationMethod()
            binding.rightIcon.setOnClickListener(::togglePasswordVisibility)
        }
        applyTextStyle()
    }

    private fun applyTextStyle() {
        binding.input.apply {
            typeface = ResourcesCompat.getFont(context, MainScreenState.inputFont)
            // The size is in sp, because the float overload of setTextSize uses scaled pixels.
            textSize = 18f
        }
    }

    /**
     * Only the inner EditText gives up focus; the LinearLayout's own clearFocus is not called.
     */
    override fun clearFocus() {
        binding.input.clearFocus()
    }
    
    private fun togglePasswordVisibility(view: View){
        if(!passwordVisible){
            binding.rightIcon.setImageResource(DefaultResources.passwordVisibleIcon)
            // The visible-password variation keeps keyboards from treating the text as a secret,
            // and removing the transformation shows the plain characters.
            binding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            binding.input.transformationMethod = null
        } else {
            binding.rightIcon.setImageResource(DefaultResources.passwordHiddenIcon)
            binding.input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.input.transformationMethod = PasswordTransformationMethod()
        }
        // Changing inputType can replace the typeface, so the font and size are applied again
        // after each switch.
        applyTextStyle()
        // Puts the cursor back at the end of the text after the input type and transformation
        // change.
        binding.input.setSelection(binding.input.text?.length ?: 0)
        // The flag is flipped last, so the branch above acts on the state before the tap.
        passwordVisible = !passwordVisible
    }
}
