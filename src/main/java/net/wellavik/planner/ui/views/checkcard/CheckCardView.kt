/*
 * A Material card holding a check icon, a title, a subtitle and an optional content view, all
 * inflated from a binding straight into the card. The init block applies radius, elevation and
 * padding from dimension resources, then fills the text and checked state from XML attributes.
 * Changing cardChecked updates the icon and notifies onCheckedChanged only when the state actually
 * changes.
 */
package net.wellavik.planner.ui.views.checkcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.CheckCardBinding
import kotlin.properties.Delegates
import uikit.DefaultResources
import uikit.DimenRes
import uikit.StyleableAttributes

class CheckCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(
    context,
    attrs,
    defStyleAttr
) {

    private val binding = CheckCardBinding.inflate(LayoutInflater.from(context), this)

    var onCheckedChanged: ((Boolean) -> Unit)? = null

    var title by Delegates.observable<String?>(null) { _, _, value ->
        binding.title.setText(value)
    }

    var subtitle by Delegates.observable<String?>(null) { _, _, value ->
        binding.subtitle.setText(value)
    }

    /**
     * The setter compares against the old value before storing it, so the listener fires only when
     * the state flips. During init the listener is still null, so the value from XML never
     * triggers it.
     */
    var cardChecked = false
        set(value) {
            binding.checkImage.setImageResource(
                when {
                    value -> DefaultResources.cardCheckedIcon
                    else -> DefaultResources.uncheckedIcon
                }
            )
            onCheckedChanged?.let {
                if (value != field) it(value)
            }
            field = value
        }

    init {
        setRadius(context.resources.getDimension(DimenRes.cardRadius))
        cardElevation = context.resources.getDimension(DimenRes.cardElevation)
        val padding = context.resources.getDimension(DimenRes.cardPadding).toInt()
        setContentPadding(padding, padding, padding, padding)

        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(
                    attrs,
                    StyleableAttributes.CheckCardView,
                    defStyleAttr,
                    0
                )

            title = typedArray.getString(StyleableAttributes.CheckCardView_title)
            subtitle = typedArray.getString(StyleableAttributes.CheckCardView_subtitle)
            cardChecked = typedArray.getBoolean(StyleableAttributes.CheckCardView_checked, false)
            typedArray.recycle()
        }
    }

    /**
     * Replaces any previous content. Passing null empties the container and hides it as gone, so
     * it takes up no space.
     */
    fun setContent(view: View?) {
        binding.llContent.removeAllViews()
        view?.let { binding.llContent.addView(it) }
        binding.llContent.visibleOrGone(view != null)
    }
}
