/*
 * Builds a labelled text field from an inflated binding: a top label, a bordered box holding the
 * input and an optional right icon, then a bottom label and an error row. Public properties write
 * straight into the bound views, and the init block reads XML attributes into those same
 * properties before the prepare steps attach listeners, so the setters run before any text or
 * focus listener exists. Text and focus listeners on the input keep the top label, hint, border
 * and error in step, and an optional prefix watcher puts a fixed leading string back in front.
 * Multi-line mode clears the fixed label, icon and password toggle and sizes the box by line
 * count, while the other path handles the keyboard's Next and Done actions.
 */
package com.bravatec.android.lib.design_system.views.gpedittext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.emoji.widget.EmojiAppCompatEditText

import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpEditTextBinding
import com.bravatec.android.lib.design_system.extension.hideKeyboard
import com.bravatec.android.lib.design_system.extension.playAccessibilitySpeaker
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.setTintColor
import com.bravatec.android.lib.design_system.extension.showKeyboard
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.extension.visibleOrGone

class GPEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val lineHeight: Int by lazy { 24.toPx }

    private val singleLineBoxHeight: Int by lazy { 64.toPx }

    private val minNumMultiLines: Int by lazy { 2 }

    /**
     * Box height for the smallest multi-line field, two lines at 50.toPx each;
     * updateBoxHeightByLines grows from this base.
     */
    private val minMultiLineBoxHeight: Int by lazy { minNumMultiLines * 50.toPx }

    /**
     * Inflated into this layout during construction. The input takes the id that the superclass
     * constructor already read from XML, so lookups by that id find the EditText.
     */
    val viewBinding: GpEditTextBinding =
        GpEditTextBinding.inflate(LayoutInflater.from(context), this, true).also {
            it.input.id = id
        }

    /**
     * Lazy, but read at once by the rightIconTint initializer below, so the colour is resolved
     * during construction.
     */
    private val greyColor: Int by lazy {
        ContextCompat.getColor(context, R.color.color_grey_400)
    }
    private var isPasswordVisible = false
    private var keepPrefix = true

    /**
     * Null is ignored, so the last non-null tint stays in both the field and the icon.
     */
    var rightIconTint: Int? = greyColor
        set(value) {
            value?.let {
                field = it
                viewBinding.rightIcon.setTintColor(it)
            }
        }

    /**
     * Called from the input's TextWatcher on every change, including changes made by setText and
     * by the prefix watcher.
     */
    var onTextChanged: ((String) -> Unit)? = null

    /**
     * The property above already produces a JVM setter named setOnTextChanged, so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("textChangedListener")
    fun setOnTextChanged(listener: ((String) -> Unit)?) {
        onTextChanged = listener
    }
    var onDoneActionClick: (() -> Unit)? = null

    /**
     * Only passes the flag to visibleOrGone here; refreshTopLabelVisibility later also counts
     * focus and non-empty text.
     */
    var fixedTopLabel: Boolean = false
        set(value) {
            field = value
            viewBinding.topLabel.visibleOrGone(value)
        }

    /**
     * Shown as the label text; when it is null at init time, prepareTopLabel falls back to
     * placeHolder.
     */
    var topLabel: String? = null
        set(value) {
            field = value
            viewBinding.topLabel.text = value
        }

    var bottomLabel: String? = null
        set(value) {
            field = value
            viewBinding.bottomLabel.apply {
                text = value
                visibleOrGone(!value.isNullOrEmpty())
            }
        }

    /**
     * Setting a non-empty message shows the error row and hides the bottom label. Null or empty
     * shows the bottom label again only if it has text, and the border falls back to focused or
     * plain. Any text change clears it, so set the error after changing the text.
     */
    var error: String? = null
        set(value) {
            field = value
            viewBinding.error.text = value

            val hasError = value.isNullOrEmpty().not()
            viewBinding.errorContainer.visibleOrGone(hasError)
            viewBinding.bottomLabel
                .visibleOrGone(hasError.not() && viewBinding.bottomLabel.text.isNotEmpty())

            viewBinding.box.background = ContextCompat.getDrawable(
                context,
                when {
                    hasError -> R.drawable.prism_shape_rounded_border_error
                    viewBinding.input.hasFocus() -> R.drawable.prism_shape_rounded_border_focused
                    else -> R.drawable.prism_shape_rounded_border
                },
            )
        }

    var placeHolder: String? = null
        set(value) {
            field = value
            viewBinding.input.hint = value
        }

    /**
     * Enabling shows the right icon as an eye; preparePassword only reads this flag once during
     * init, so turning it on later changes the icon but not the masking.
     */
    var passwordToggleEnabled: Boolean = false
        set(value) {
            field = value
            viewBinding.rightIcon.apply {
                visibleOrGone(value)
                if (value) setImageResource(R.drawable.prism_ic_eye)
            }
        }

    /**
     * The setter does nothing while the password toggle is on, so the eye icon can't be replaced;
     * init sets passwordToggleEnabled first for this reason.
     */
    var rightIcon: Drawable?
        get() = viewBinding.rightIcon.drawable
        set(value) {
            if (passwordToggleEnabled.not()) {
                viewBinding.rightIcon.apply {
                    setImageDrawable(value)
                    visibleOrGone(value != null)
                }
            }
        }

    /**
     * A null value leaves the field unchanged. Each non-null assignment attaches another watcher
     * to the input.
     */
    var prefix: String? = null
        set(value) {
            value?.let { prefix ->
                field = prefix
                viewBinding.input.apply {
                    // Puts the prefix back in front of the text whenever it gets removed
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                        // When the text lacks the prefix, every occurrence of it is removed and
                        // one copy is put in front, then the cursor goes to the end. With prefix
                        // "$", text "1$2" becomes "$12". The setText call fires this watcher
                        // again, but that pass sees the prefix and stops. keepPrefix=false skips
                        // exactly one check and is reset at the end.
                        override fun afterTextChanged(s: Editable) {
                            if (keepPrefix && !s.toString().startsWith(prefix)) {
                                this@apply.setText("${this@GPEditText.prefix}${this@apply.text.toString().replace(prefix, "")}")
                                Selection.setSelection(this@apply.text, this@apply.text?.length ?: 0)
                            }
                            keepPrefix = true
                        }
                    })
                }
            }
        }

    val inputView: EditText
        get() = viewBinding.input

    var inputType: Int
        get() = viewBinding.input.inputType
        set(value) {
            viewBinding.input.inputType = value
        }

    var imeOptions: Int
        get() = viewBinding.input.imeOptions
        set(value) {
            viewBinding.input.imeOptions = value
        }

    /**
     * Hints only exist from API 26 on; below that the getter returns null and the setter does
     * nothing. The getter returns only the first hint, and the setter ignores null or empty
     * strings.
     */
    var autofillHints: String?
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return viewBinding.input.autofillHints?.firstOrNull()
            }
            return null
        }
        set(value) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!value.isNullOrEmpty()) {
                    viewBinding.input.setAutofillHints(value)
                }
            }
        }

    /**
     * Reads the max of the last LengthFilter, or 0 when there is none. The setter ignores values
     * of 0 or below and appends a new LengthFilter after the existing filters; since the getter
     * reads the last one, setting 10 makes it return 10.
     */
    var maxLength: Int
        get() {
            return viewBinding.input.filters?.filterIsInstance<InputFilter.LengthFilter>()?.lastOrNull()?.max ?: 0
        }
        set(value) {
            value.takeIf { it > 0 }?.let { max ->
                viewBinding.input.apply {
                    val filtersToChange = filters
                    val newFilters = arrayOfNulls<InputFilter>(filtersToChange.size + 1).apply {
                        System.arraycopy(filtersToChange, 0, this, 0, filtersToChange.size)
                        this[filtersToChange.size] = InputFilter.LengthFilter(max)
                    }
                    filters = newFilters
                }
            }
        }

    var maxLines: Int
        get() = viewBinding.input.maxLines
        set(value) {
            viewBinding.input.maxLines = value
        }

    /**
     * Without attrs, every property keeps its default and only the prepare steps run. The
     * attribute reads run in order: rightIcon comes after passwordToggleEnabled, and prefix is
     * read last.
     */
    init {
        var multiLineEnabled = false
        var heightInLines = 0
        var layoutHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

        // This TypedArray is recycled only after the nested layout_height read has finished with
        // its own array.
        attrs?.let { attributes ->
            with(context.obtainStyledAttributes(attributes, R.styleable.GPEditText, defStyleAttr, 0)) {
                fixedTopLabel = getBoolean(R.styleable.GPEditText_fixedTopLabel, false)
                setText(getString(R.styleable.GPEditText_android_text))
                placeHolder = getString(R.styleable.GPEditText_placeHolder)
                topLabel = getString(R.styleable.GPEditText_topLabel)
                bottomLabel = getString(R.styleable.GPEditText_bottomLabel)
                inputType = getInt(R.styleable.GPEditText_android_inputType, inputType)
                passwordToggleEnabled = getBoolean(R.styleable.GPEditText_passwordToggleEnabled, false)
                rightIcon = getDrawable(R.styleable.GPEditText_rightIcon)
                rightIconTint = getInt(R.styleable.GPEditText_rightIconTint, greyColor)
                imeOptions = getInt(R.styleable.GPEditText_android_imeOptions, imeOptions)
                autofillHints = getString(R.styleable.GPEditText_android_autofillHints)
                maxLength = getInt(R.styleable.GPEditText_android_maxLength, maxLength)
                maxLines = getInt(R.styleable.GPEditText_android_maxLines, maxLines)
                isEnabled = getBoolean(R.styleable.GPEditText_android_enabled, true)

                multiLineEnabled = getBoolean(R.styleable.GPEditText_multiLineEnabled, false)
                heightInLines = getInt(R.styleable.GPEditText_heightInLines, 0)
                prefix = getString(R.styleable.GPEditText_prefix)
                // The raw value "-2" is wrap_content and is skipped. A fixed height is resolved to
                // pixels; match_parent (-1) is read as its value, as a dimension can't hold it.
                attributes.getAttributeValue(
                    "http://schemas.android.com/apk/res/android",
                    "layout_height",
                )?.takeIf { it != "-2" }?.let {
                    context.obtainStyledAttributes(
                        attrs,
                        intArrayOf(android.R.attr.layout_height),
                    ).apply {
                        layoutHeight = getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                        recycle()
                    }
                }
                recycle()
            }
        }

        // The prepare steps run after the attributes are read, because they branch on the flags
        // just set. prepareMultiLine comes after preparePassword so that it can turn off the
        // toggle and change the input type.
        prepareTopLabel(viewBinding)
        prepareInput(viewBinding)
        preparePassword(viewBinding)
        prepareMultiLine(
            viewBinding,
            multiLineEnabled,
            heightInLines,
            layoutHeight,
        )

        // A click anywhere on the field calls showKeyboard on the input, not only a click on the
        // input itself.
        this@GPEditText.setSafeOnClickListener {
            viewBinding.input.showKeyboard()
        }

        // Together with the overrides below, this makes the field read as one EditText node with a
        // click action.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Called again after each input type change, because giving a password variation to a TextView
     * can switch its typeface.
     */
    private fun prepareFontStyle(binding: GpEditTextBinding) {
        binding.input.apply {
            typeface = ResourcesCompat.getFont(this.context, R.font.proximanovaregular)
            textSize = 16f
        }
    }

    /**
     * The label shows when it is fixed, when the input has focus, or when the trimmed text is
     * non-empty. Text of spaces alone counts as empty, because getText trims it.
     */
    private fun refreshTopLabelVisibility(view: TextView, hasFocus: Boolean = viewBinding.input.isFocused) {
        view.visibleOrGone(fixedTopLabel || hasFocus || getText().isNullOrEmpty().not())
    }

    private fun prepareTopLabel(binding: GpEditTextBinding) {
        binding.topLabel.text = topLabel ?: placeHolder
    }

    /**
     * The clearFocus call here goes to the input itself, not to the override on this class.
     */
    private fun prepareInput(binding: GpEditTextBinding) {
        binding.input.apply {
            clearFocus()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Every change, including one made by setText, notifies the listener, updates the
                // label and clears the error.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    onTextChanged?.invoke(s.toString())
                    refreshTopLabelVisibility(viewBinding.topLabel)
                    this@GPEditText.error = null
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            setOnFocusChangeListener { _, hasFocus ->
                refreshTopLabelVisibility(viewBinding.topLabel, hasFocus)

                // The hint is shown only when the input has no focus; while focused, the top label
                // takes its place.
                viewBinding.input.hint = placeHolder.takeIf { hasFocus.not() }

                viewBinding.box.background = ContextCompat.getDrawable(
                    context,
                    when {
                        this@GPEditText.error != null -> R.drawable.prism_shape_rounded_border_error
                        hasFocus -> R.drawable.prism_shape_rounded_border_focused
                        else -> R.drawable.prism_shape_rounded_border
                    },
                )

                // On focus with empty text, the prefix is inserted. On losing focus with exactly
                // one character left, keepPrefix=false stops the prefix watcher from adding it
                // back before the text is cleared.
                prefix?.let { prefixString ->
                    if (hasFocus && (text.isNullOrEmpty() || text?.length == 0)) {
                        setText(prefixString)
                    } else {
                        if (!hasFocus && text?.length == 1) {
                            keepPrefix = false
                            setText(null)
                        }
                    }
                }
            }

            prepareFontStyle(binding)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun prepareMultiLine(
        binding: GpEditTextBinding,
        multiLineEnabled: Boolean,
        heightInLines: Int,
        layoutHeight: Int,
    ) {
        // Runs for multi-line mode unless exactly one line is asked for. Inside it,
        // passwordToggleEnabled is set false before rightIcon=null, because the rightIcon setter
        // ignores values while the toggle is on.
        if (multiLineEnabled && heightInLines != 1) {
            fixedTopLabel = false
            passwordToggleEnabled = false
            rightIcon = null

            inputType = inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE

            // Removes the bottom and left constraints of topLabel and then of input inside the
            // box, so both keep only their other edges.
            ConstraintSet().apply {
                clone(binding.box)
                clear(R.id.topLabel, ConstraintSet.BOTTOM)
                clear(R.id.topLabel, ConstraintSet.LEFT)
                applyTo(binding.box)
            }

            ConstraintSet().apply {
                clone(binding.box)
                clear(R.id.input, ConstraintSet.BOTTOM)
                clear(R.id.input, ConstraintSet.LEFT)
                applyTo(binding.box)
            }

            binding.box.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // A heightInLines of 2 or more fixes the line count. Zero or a negative value sizes
            // the box from the XML layout height instead.
            if (heightInLines >= 2) {
                updateBoxHeightByLines(binding, heightInLines)
            } else {
                if (layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    binding.box.minHeight = minMultiLineBoxHeight
                } else {
                    // Fits as many lines as the fixed layout height allows
                    post {
                        layoutParams.apply {
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }

                        val availableHeight = layoutHeight - lineHeight * 2
                        if (availableHeight <= minMultiLineBoxHeight) {
                            updateBoxHeightByLines(binding, 2)
                        } else {
                            val availableLines: Int = availableHeight / lineHeight
                            updateBoxHeightByLines(binding, availableLines + 1)
                        }
                    }
                }
            }

            // Lets the input scroll its own text while it has focus
            binding.input.setOnTouchListener { v, event ->
                if (binding.input.hasFocus()) {
                    // While the input has focus, the parent is asked not to intercept touches, so
                    // a scrolling container doesn't take drags meant for the input. Returning
                    // false lets the EditText still handle the event.
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_SCROLL) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
                false
            }
        } else {
            // With one line asked for, the input becomes plain text unless the password toggle
            // keeps its type, and the box takes the single-line height.
            if (multiLineEnabled && heightInLines == 1) {
                inputType = if (passwordToggleEnabled.not()) {
                    InputType.TYPE_CLASS_TEXT
                } else {
                    inputType
                }

                binding.box.layoutParams.height = singleLineBoxHeight
            }

            // Only set up outside multi-line mode, so Next and Done are handled only there.
            setOnEditorActionListener(binding)
        }
    }

    private fun preparePassword(binding: GpEditTextBinding) {
        if (passwordToggleEnabled) {
            binding.input.apply {
                setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                transformationMethod = PasswordTransformationMethod()
            }

            // The listener changes the input type on each tap, then restores the font and moves
            // the cursor to the end, because changing the type can reset both.
            binding.rightIcon.setOnClickListener {
                // The flag is flipped first, so the first tap reveals the text and the second
                // masks it again.
                isPasswordVisible = isPasswordVisible.not()
                val passwordInputType =
                    if (isPasswordVisible) {
                        binding.rightIcon.setImageResource(R.drawable.prism_ic_eye_filled)
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    } else {
                        binding.rightIcon.setImageResource(R.drawable.prism_ic_eye)
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
                    }
                binding.input.apply {
                    setInputType(InputType.TYPE_CLASS_TEXT or passwordInputType)
                    transformationMethod =
                        when (passwordInputType) {
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> null
                            InputType.TYPE_TEXT_VARIATION_PASSWORD -> PasswordTransformationMethod()
                            else -> null
                        }
                }

                prepareFontStyle(binding)
                binding.input.setSelection(binding.input.text?.length ?: 0)
            }

            prepareFontStyle(binding)
            binding.input.setSelection(binding.input.text?.length ?: 0)
        }
    }

    /**
     * The listener returns true for every action id, so the input method's default handling never
     * runs, even for actions other than Next and Done.
     */
    private fun setOnEditorActionListener(binding: GpEditTextBinding) {
        binding.input.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    // Looks for the next view downward and asks it for focus only if it can take
                    // focus. Otherwise focus stays where it is.
                    focusSearch(binding.input, View.FOCUS_DOWN)?.let { nextView ->
                        nextView.takeIf { it.isFocusable }?.let {
                            it.requestFocus()
                        }
                    }
                }

                EditorInfo.IME_ACTION_DONE -> {
                    binding.input.context?.hideKeyboard(binding.input)
                    onDoneActionClick?.invoke()
                }

                else -> {}
            }
            true
        }
    }

    /**
     * Fixes the input to exactly this many lines and sets the box height to the two-line base plus
     * one lineHeight for each extra line, plus a padding term. For 4 lines that term is
     * (4−2−1)·8+1 = 9, and for 2 lines it is −7. The 8 is used as raw pixels, not through toPx.
     */
    private fun updateBoxHeightByLines(binding: GpEditTextBinding, lines: Int) {
        binding.input.apply {
            setLines(lines)
            minLines = lines
            maxLines = lines
        }

        val availablePadding = 8
        binding.box.layoutParams.height = minMultiLineBoxHeight + ((lines - minNumMultiLines) * lineHeight) +
            ((lines - minNumMultiLines - 1) * availablePadding + 1)
    }

    /**
     * Reports the field to accessibility services as an EditText rather than a LinearLayout.
     */
    override fun getAccessibilityClassName(): CharSequence = EditText::class.java.name

    @SuppressLint("GetContentDescriptionOverride")
    override fun getContentDescription() = "${topLabel ?: placeHolder ?: ""} ${viewBinding.input.text ?: ""}"

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        info?.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null))
    }

    /**
     * Enabled state lives on the box, and setting it changes both box and input. The init block's
     * isEnabled assignment goes through this override.
     */
    override fun isEnabled() = viewBinding.box.isEnabled

    override fun setEnabled(enabled: Boolean) {
        viewBinding.box.isEnabled = enabled
        viewBinding.input.isEnabled = enabled
    }

    /**
     * Clears focus only from the input and does not call the superclass version.
     */
    override fun clearFocus() {
        viewBinding.input.clearFocus()
    }

    /**
     * Trims the text, so getText() may differ from inputView.text.
     */
    fun getText() = viewBinding.input.text.toString().trim()
    /**
     * Trims the value before setting it. The error is cleared both here and by the text watcher.
     */
    fun setText(value: String?) {
        viewBinding.input.setText(value?.trim())
        error = null
    }

    /**
     * Masks the text again and shows the closed-eye icon, but only when the toggle is on. The
     * input type is not changed.
     */
    fun resetPasswordField() {
        if (passwordToggleEnabled) {
            viewBinding.apply {
                rightIcon.setImageResource(R.drawable.prism_ic_eye)
                input.transformationMethod = PasswordTransformationMethod()
            }
        }
    }

    /**
     * Builds label, suffix and current error into one phrase; with label "Email", suffix "invalid"
     * and error "Required", it speaks "Email invalid. Required".
     */
    fun playAccessibilityError(errorSuffix: String) {
        viewBinding.input.playAccessibilitySpeaker(
            "${topLabel ?: placeHolder ?: ""} $errorSuffix. $error",
        )
    }

    /**
     * Stops the input from opening the keyboard on focus, taking typed keys or moving its cursor,
     * so only the box click does anything.
     */
    fun onSafeClickWithoutKeyboard(onSafeClick: (View) -> (Unit)) {
        viewBinding.apply {
            input.apply {
                showSoftInputOnFocus = false
                keyListener = null
                movementMethod = null
            }
            box.setSafeOnClickListener(onSafeClick)
        }
    }
}
