package com.talsano.surveys.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import app.survey.color.ColorUtil

/**
 * The micro theme's text input. e(colorScheme) paints it; h(text, focus, onChange) fills it,
 * takes the focus if asked, and reports every change of its text.
 */
class MicroTalsanoTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val input = EditText(context)
    private var watcher: TextWatcher? = null

    init {
        orientation = VERTICAL
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The text typed so far. */
    val text: String get() = input.text.toString()

    fun e(colorScheme: MicroColorScheme) {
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
}
