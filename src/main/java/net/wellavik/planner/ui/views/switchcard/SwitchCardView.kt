/*
 * A Material card that shows a title, a subtitle, a switch and an optional content view, with
 * corner radius, elevation and padding taken from dimension resources. Title, subtitle and checked
 * state can come from XML attributes, and the checked state lives in the switch itself. Switch
 * changes are forwarded to the onCheckedChanged callback, and setContent swaps the view shown in
 * the content container.
 */
package net.wellavik.planner.ui.views.switchcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ViewSwitchCardBinding
import ui.R

class SwitchCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: ViewSwitchCardBinding =
        ViewSwitchCardBinding.inflate(LayoutInflater.from(context), this)

    private var checkedChangedListener: ((Boolean) -> Unit)? = null

    /**
     * The setter keeps the value and copies it to the label; subtitle works the same way.
     */
    var title: String? = null
        set(value) {
            field = value
            binding.title.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
            binding.subtitle.text = value
        }

    var cardChecked: Boolean
        get() = binding.switchView.isChecked
        set(value) {
            // The switch's change listener (init) reports the change, only when the value actually
            // changes.
            binding.switchView.isChecked = value
        }

    init {
        setRadius(context.resources.getDimension(R.dimen.card_corner_radius))
        cardElevation = context.resources.getDimension(R.dimen.card_elevation)
        val paddingContent = context.resources.getDimension(R.dimen.card_content_padding).toInt()
        setContentPadding(
            paddingContent,
            paddingContent,
            paddingContent,
            paddingContent
        )

        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(
                attrs,
                R.styleable.SwitchCardView,
                defStyleAttr,
                0
            )

            title = styledAttrs.getString(R.styleable.SwitchCardView_title)
            subtitle = styledAttrs.getString(R.styleable.SwitchCardView_subtitle)
            // Applied before the switch listener is attached below, so the checked value from XML
            // is never reported to a callback.
            cardChecked = styledAttrs.getBoolean(R.styleable.SwitchCardView_checked, false)

            styledAttrs.recycle()
        }

        binding
            .switchView
            .setOnCheckedChangeListener { _, isChecked ->
                checkedChangedListener?.invoke(isChecked)
            }
    }

    /**
     * Removes any previous content first, so the container holds at most one child; passing null
     * empties it and hides it.
     */
    fun setContent(view: View?) {
        binding.content.run {
            removeAllViews()
            view?.let { addView(it) }
        }

        binding.content.visibleOrGone(view != null)
    }

    /**
     * The switch listener reads this at event time, so a replaced callback takes effect on the
     * next change without rebinding.
     */
    var onCheckedChanged: ((Boolean) -> Unit)?
        get() = checkedChangedListener
        set(value) {
            checkedChangedListener = value
        }
}
