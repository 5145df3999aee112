/*
 * A row showing a key text, a value text and an optional trailing arrow; each setter pushes its
 * value into the matching child view, and init applies the XML attributes in the same way.
 */
package net.wellavik.planner.ui.views.keyvaluehorizontal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import resources.StyleableAttributes
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.KeyValueHorizontalBinding

class KeyValueHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = KeyValueHorizontalBinding.inflate(LayoutInflater.from(context), this, true)

    var key: String? = null
        set(value) {
            field = value
            binding.tvKey.text = value
        }

    var value: String? = null
        set(value) {
            // The parameter shadows the property here, so value is the incoming text.
            field = value
            binding.tvValue.text = value
        }

    /**
     * The arrow stays hidden unless set true, including when the XML attribute is absent.
     */
    var hasArrow: Boolean = false
        set(value) {
            field = value
            binding.ivArrow.visibleOrGone(value)
        }

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, StyleableAttributes.KeyValueHorizontalView, defStyleAttr, 0)
                .apply {
                    key = getString(StyleableAttributes.KeyValueHorizontalView_key)
                    // Inside apply, value resolves to this view's property, since the typed array
                    // has no such property.
                    value = getString(StyleableAttributes.KeyValueHorizontalView_value)
                    hasArrow = getBoolean(StyleableAttributes.KeyValueHorizontalView_hasArrow, false)
                    recycle()
                }
        }
    }
}
