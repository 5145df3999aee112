/*
 * A self-inflating row with an icon, a title and a counter. Text goes straight into the bound
 * views. The icon can be filled from a URL, from the drawable property, or from a drawable given
 * as a styled attribute in XML, which is applied once during construction.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder.layouts

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import databinding.GuestListItemBinding
import app.resources.attrs.AttributeIds

class GuestListItemLayout @JvmOverloads internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = GuestListItemBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String?
        get() = binding.textTitle.text.toString()
        set(value) {
            binding.textTitle.text = value
        }
    var counter: String?
        get() = binding.textCounter.text.toString()
        set(value) {
            binding.textCounter.text = value
        }

    var imageUrl: String? = null
        set(value) {
            field = value
            // A null URL skips loading, so an image set earlier through drawable or XML stays
            // visible.
            value?.run { binding.imgIcon.loadUrl(value) }
        }

    var drawable: Drawable?
        get() = binding.imgIcon.drawable
        set(value) {
            binding.imgIcon.setImageDrawable(value)
        }

    init {
        // Styled attributes are read only when an attribute set is passed, as when inflated from
        // XML. The TypedArray is recycled right after its one read.
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, AttributeIds.guestListItemLayout, defStyleAttr, 0)
            drawable = array.getDrawable(AttributeIds.guestListItemLayoutDrawable)
            array.recycle()
        }
    }
}
