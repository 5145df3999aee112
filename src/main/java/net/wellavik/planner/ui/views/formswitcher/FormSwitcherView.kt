/*
 * A row with a text label, an optional separator and a switch; each property setter pushes its
 * value into the matching child view. Init reads XML attributes, then hooks the switch so user
 * toggles flow back into isChecked and out through onCheckChanged.
 */
package net.wellavik.planner.ui.views.formswitcher

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import resources.StyleableAttributes
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.FormSwitcherBinding

class FormSwitcherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = FormSwitcherBinding.inflate(LayoutInflater.from(context), this, true)

    var text: String? = null
        set(value) {
            field = value
            binding.tvText.text = value
        }

    var hasSeparator: Boolean = false
        set(value) {
            field = value
            binding.vFormSwitcherSeparator.visibleOrGone(value)
        }

    var isChecked: Boolean = false
        set(value) {
            field = value
            binding.swFormSwitcher.isChecked = value
        }

    /**
     * Only blocks taps on the switch; setting isChecked from code still changes it.
     */
    var isSwitcheable: Boolean = true
        set(value) {
            field = value
            binding.swFormSwitcher.isClickable = value
        }

    var onCheckChanged: ((isChecked: Boolean) -> Unit)? = null

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, StyleableAttributes.FormSwitcherView, defStyleAttr, 0)
                .apply {
                    text = getString(StyleableAttributes.FormSwitcherView_text)
                    hasSeparator = getBoolean(StyleableAttributes.FormSwitcherView_hasSeparator, false)
                    isChecked = getBoolean(StyleableAttributes.FormSwitcherView_isChecked, false)
                    recycle()
                }
        }
        // Installed after the attribute reads, so the initial XML state fires nothing. Writing
        // back to isChecked sets the switch to the state it already has, which does not fire the
        // listener again.
        binding.swFormSwitcher.setOnCheckedChangeListener { _, isChecked ->
            this@FormSwitcherView.isChecked = isChecked
            onCheckChanged?.invoke(isChecked)
        }
    }
}
