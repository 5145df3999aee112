/*
 * Shows a title and a price value as two texts in a LinearLayout, optionally filled from the XML
 * title and value attributes. Each instance also gets the shared price tag.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import resources.BifEditViewModel
import resources.ExpenseConstants
import viewbinding.PriceBinding

@Suppress("UNUSED")
class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = PriceBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String?
        get() = binding.tvPriceTitle.text.toString()
        set(value) = binding.tvPriceTitle.setText(value)

    var value: String?
        get() = binding.tvPriceValue.text.toString()
        set(value) = binding.tvPriceValue.setText(value)

    init {
        // The tag is set before attributes are read, so it applies even when the view is built in
        // code without attrs.
        tag = ExpenseConstants.priceViewTag
        attrs?.run {
            context.obtainStyledAttributes(attrs, BifEditViewModel.PriceView, defStyleAttr, 0).run {
                // getString gives null for an absent attribute, and setText then shows empty text.
                title = getString(BifEditViewModel.PriceView_title)
                value = getString(BifEditViewModel.PriceView_value)
                recycle()
            }
        }
    }
}
