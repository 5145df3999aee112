/*
 * A layout that shows an optional title in its text view. When it is built from XML attributes,
 * the title is read from the styled attributes during construction.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.VendorNotActiveBinding
import app.resources.AttrIds

class VendorNotActiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs) {

    /**
     * Inflation is lazy and happens on first access, which is either the title setter or `init`
     * reading attributes.
     */
    private val binding by lazy { VendorNotActiveBinding.inflate(LayoutInflater.from(context), this, true) }

    var title: String? = null
        set(value) {
            field = value
            binding.text.text = value
        }

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                AttrIds.attrIdsLowerl3,
                defStyle,
                0,
            ).apply {
                title = getString(AttrIds.attrCount)
                // The `TypedArray` is recycled right after the title is read.
                recycle()
            }
        }
    }
}
