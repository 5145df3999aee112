/*
 * A LinearLayout compound view with a title, an editable number field, and increment and decrement
 * buttons that keep a counter between min and max. The counter has no stored value: it is parsed
 * from the field on every read, and an empty field reads as min. Buttons are enabled or dimmed to
 * 25% alpha in two places: by refreshButtons after property changes, and by a text watcher on
 * every edit, including typing. When the field loses focus, a typed value outside the range is
 * clamped.
 */
package net.wellavik.planner.ui.views.staticcounterinputview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.StaticCounterInputBinding
import uiresources.StyleableAttributes

class StaticCounterInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = StaticCounterInputBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
    )

    var title: String? = null
        set(value) {
            field = value
            binding.tvStaticCounterInputTitle.text = field
        }

    /**
     * The setter does not clamp; increment, decrement, the min and max setters and the focus
     * handler check the bounds before assigning. setText also fires the text watcher.
     */
    var counter: Int
        get() =
            binding.etStaticCounterInputCounter
                .text
                ?.takeIf(CharSequence::isNotEmpty)
                ?.toString()
                ?.toInt() ?: min


        set(value) {
            binding.etStaticCounterInputCounter.setText(value.toString())
            refreshButtons()
        }

    var min: Int = 0
        set(value) {
            field = value
            // Example: counter 0, then min = 2, gives counter 2.
            if (counter < field) counter = field
            refreshButtons()
        }

    var max: Int = Int.MAX_VALUE
        set(value) {
            field = value
            if (counter > field) counter = field
            refreshButtons()
        }

    /**
     * Disables only the text field; the buttons still change the counter.
     */
    var counterModifiable: Boolean = true
        set(value) {
            field = value
            binding.etStaticCounterInputCounter.isEnabled = field
        }

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, StyleableAttributes.StaticCounterInputView, defStyleAttr, 0).apply {
                title = getString(StyleableAttributes.StaticCounterInputView_title)
                // Counter is set before the bounds. With XML counter 5 and max left at its default
                // 3, it is clamped to 3 when max is assigned. That default of 3 applies only when
                // attributes exist; without them, max stays Int.MAX_VALUE.
                counter = getInt(StyleableAttributes.StaticCounterInputView_counter, 0)
                min = getInt(StyleableAttributes.StaticCounterInputView_min, 0)
                max = getInt(StyleableAttributes.StaticCounterInputView_max, 3)
                setTitleVisible(getBoolean(StyleableAttributes.StaticCounterInputView_titleVisible, true))
                counterModifiable = getBoolean(StyleableAttributes.StaticCounterInputView_counterModifiable, true)
                recycle()
            }
        }
        binding.btnIncrement.setOnClickListener(::onIncrementClick)
        binding.btnDecrement.setOnClickListener(::onDecrementClick)
        // Member references adapt these handlers to the listener interfaces.
        binding.etStaticCounterInputCounter.onFocusChangeListener = OnFocusChangeListener(::onFocusChanged)
        binding.etStaticCounterInputCounter.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Parsed as Long, so typed digits beyond the Int range still compare against the
                // bounds. An empty field counts as min. Example: max 3 and typed "3" disable
                // increment.
                val value = editable?.takeIf(Editable::isNotEmpty)?.toString()?.toLong() ?: min.toLong()
                binding.btnIncrement.isEnabled = value < max
                binding.btnIncrement.alpha = if (binding.btnIncrement.isEnabled) 1.0f else 0.25f
                binding.btnDecrement.isEnabled = value > min
                binding.btnDecrement.alpha = if (binding.btnDecrement.isEnabled) 1.0f else 0.25f
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    fun increment() {
        // counter++ reads the parsed value, then writes through the setter, which refreshes the
        // buttons.
        if (counter < max) counter++
    }

    fun decrement() {
        if (counter > min) counter--
    }

    private fun refreshButtons() {
        binding.btnIncrement.isEnabled = counter < max
        binding.btnIncrement.alpha = if (binding.btnIncrement.isEnabled) 1.0f else 0.25f
        binding.btnDecrement.isEnabled = counter > min
        binding.btnDecrement.alpha = if (binding.btnDecrement.isEnabled) 1.0f else 0.25f
    }

    private fun onIncrementClick(@Suppress("UNUSED_PARAMETER") view: View) {
        increment()
    }

    private fun onDecrementClick(@Suppress("UNUSED_PARAMETER") view: View) {
        decrement()
    }

    /**
     * Runs only on focus loss. An empty field is written back as min, and out-of-range values are
     * clamped. Example: max 10 and typed "15" set 10, while an in-range value keeps the typed
     * text.
     */
    private fun onFocusChanged(view: View, isFocused: Boolean) {
        if (isFocused) return

        val value = (view as EditText).text
                ?.takeIf(Editable::isNotEmpty)
                ?.toString()
                ?.toLong() ?: kotlin.run {
            counter = min
            min.toLong()
        }

        if (value > max) counter = max

        if (value < min) counter = min
    }

    fun setTitleVisible(value: Boolean) {
        // Hidden titles are GONE, so they take no space.
        binding.tvStaticCounterInputTitle.visibleOrGone(value)
    }
}
