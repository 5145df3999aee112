package com.talsano.surveys.widgets

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.survey.color.ColorUtil
import com.talsano.surveys.entities.attributes.MicroTalsanoTextInputStyle
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.AnswerableView
import com.talsano.surveys.entities.views.InitialValidationView
import com.talsano.surveys.entities.views.ValidationView

/**
 * The micro theme's text input, with an optional label above and an error line below.
 * e(colorScheme) paints it; h(text, focus, onChange) fills it, takes the focus if asked and
 * reports every change of its text; i(errorMessage, validator) sets its check, which b() runs
 * showing the error and a() runs silently; g(maxLength) limits its length.
 */
class MicroTalsanoTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ValidationView<String>, InitialValidationView, AnswerableView<String> {

    private val label = TextView(context).apply { visibility = View.GONE }
    private val input = EditText(context)
    private val error = TextView(context).apply { visibility = View.GONE }
    private var watcher: TextWatcher? = null
    private var validator: (String) -> Boolean = { true }

    init {
        orientation = VERTICAL
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(error, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The text typed so far. */
    val text: String get() = input.text.toString()

    var inputType: Int
        get() = input.inputType
        set(value) {
            input.inputType = value
        }

    /** A form field takes one line; an answer to a question may take several. */
    fun setInputStyle(style: MicroTalsanoTextInputStyle) {
        input.isSingleLine = style == MicroTalsanoTextInputStyle.FORM
    }

    fun setInputLabel(text: String?) {
        label.text = text
        label.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun e(colorScheme: MicroColorScheme) {
        label.setTextColor(colorScheme.a())
        input.setTextColor(colorScheme.a())
        input.setHintTextColor(ColorUtil.applyOpacity(colorScheme.a(), MicroColorControlOpacity.Pressed.e()))
        input.setBackgroundColor(ColorUtil.applyOpacity(colorScheme.a(), MicroColorControlOpacity.AnswerBackground.e()))
    }

    fun h(text: String?, focus: Boolean, onChange: (String) -> Unit) {
        watcher?.let { input.removeTextChangedListener(it) }
        input.setText(text.orEmpty())
        if (focus) input.requestFocus()
        watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = onChange(s?.toString().orEmpty())
        }.also { input.addTextChangedListener(it) }
    }

    fun i(errorMessage: String?, validator: (String) -> Boolean) {
        error.text = errorMessage
        this.validator = validator
    }

    fun g(maxLength: Int) {
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    override fun a(): Boolean = validator(text)

    override fun b(): Boolean {
        val valid = a()
        error.visibility = if (valid || error.text.isNullOrBlank()) View.GONE else View.VISIBLE
        return valid
    }

    override fun getAnswer(): String = text
}
