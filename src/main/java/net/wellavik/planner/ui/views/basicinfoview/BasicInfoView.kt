/*
 * Info row with a title, a subtitle, an icon and an action button, using a layout that is inflated
 * lazily. Each text setter hides its view when given an empty string, and the icon hides when it
 * is null. The init block reads four styled attributes, turns missing strings into empty ones and
 * applies them through the setters. Attributes left out of the XML therefore leave their views
 * gone.
 */
package net.wellavik.planner.ui.views.basicinfoview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import resources.StyleableAttributes
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.FragmentGuestSelectionBinding

class BasicInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The first access comes from init when attrs is present. Otherwise it comes from the first
     * property use, so without either the layout is never inflated.
     */
    private val binding by lazy {
        FragmentGuestSelectionBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    var onButtonClicked: (() -> Unit)? = null
        set(value) {
            field = value
            // A null callback still installs a listener, but that listener does nothing when
            // clicked.
            binding.action.setSafeOnClickListener { value?.invoke() }
        }

    var buttonTitle: String
        get() = binding.action.text.toString()
        set(value) {
            binding.action.text = value
            binding.action.visibleOrGone(value.isNotEmpty())
        }

    var drawable: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
            binding.icon.visibleOrGone(value != null)
        }

    var subtitle: String
        get() = binding.tvItemSubtitle.text.toString()
        set(value) {
            binding.tvItemSubtitle.text = value
            binding.tvItemSubtitle.visibleOrGone(value.isNotEmpty())
        }

    var title: String
        get() = binding.tvItemTitle.text.toString()
        set(value) {
            binding.tvItemTitle.text = value
            binding.tvItemTitle.visibleOrGone(value.isNotEmpty())
        }

    init {
        attrs?.let {
            val styledAttributes = context
                .obtainStyledAttributes(it, StyleableAttributes.BasicInfoView, defStyleAttr, 0)
            // The property is non-null, so a missing attribute becomes "" and the title view is
            // set to gone.
            title = styledAttributes.getString(StyleableAttributes.BasicInfoView_title) ?: ""
            subtitle = styledAttributes.getString(StyleableAttributes.BasicInfoView_subtitle) ?: ""
            drawable = styledAttributes.getDrawable(StyleableAttributes.BasicInfoView_drawable)
            buttonTitle = styledAttributes.getString(StyleableAttributes.BasicInfoView_buttonTitle) ?: ""
            // The attribute array is released after all four reads.
            styledAttributes.recycle()
        }
    }
}
