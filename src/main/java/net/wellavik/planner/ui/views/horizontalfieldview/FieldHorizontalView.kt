/*
 * Shows a title and subtitle pair; each setter writes its value straight into its text view, and
 * init fills both from XML attributes when they are given.
 */
package net.wellavik.planner.ui.views.horizontalfieldview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import resources.StyleableAttributes
import databinding.FieldHorizontalBinding

class FieldHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so when no attributes are passed the layout is not inflated until title or subtitle is
     * first set.
     */
    private val binding by lazy {
        FieldHorizontalBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var title: String? = null
        set(value) {
            field = value
            binding.tvTitle.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
            binding.tvSubtitle.text = value
        }

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, StyleableAttributes.FieldHorizontalView, defStyleAttr, 0)
                .apply {
                    title = getString(StyleableAttributes.FieldHorizontalView_fieldTitle)
                    subtitle = getString(StyleableAttributes.FieldHorizontalView_fieldSubtitle)
                    // Returns the typed array for reuse, so it must come after the last read.
                    recycle()
                }
        }
    }
}
