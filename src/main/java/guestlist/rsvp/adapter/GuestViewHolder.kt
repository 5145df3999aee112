/*
 * Shows one guest row and keeps its look in step with a handful of properties, each of which
 * writes straight to the bound views when assigned. Setting highlighted assigns both textColor and
 * tintColor, so the highlight colours win until either one is set again. Setting label resolves a
 * fallback text first and then decides the accessibility description from that resolved text.
 */
package guestlist.rsvp.adapter

import android.graphics.PorterDuff
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.color
import app.ui.binding.RsvpGuestItemBinding
import res.ColorRes
import res.StringRes

class GuestViewHolder(
    private val binding: RsvpGuestItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    var selected = false
        set(value) {
            field = value
            // A deselected row becomes transparent rather than keeping an earlier colour.
            val colorRes = if (value) ColorRes.selectedBackground else android.R.color.transparent
            val color = itemView.context.color(colorRes)
            binding.container.setBackgroundColor(color)
        }

    var imageResource: Int? = null
        set(value) {
            field = value
            // A null value clears the drawable, so a recycled holder does not keep the previous
            // guest's icon.
            if (value != null) {
                binding.icon.setImageResource(value)
            } else {
                binding.icon.setImageDrawable(null)
            }
        }

    var highlighted = false
        set(value) {
            field = value
            val context = itemView.context
            val textColor = if (field) ColorRes.highlightedText else ColorRes.regularText
            this.textColor = context.color(textColor)

            val color = if (field) ColorRes.highlightedTint else ColorRes.regularTint
            this.tintColor = context.color(color)
        }

    /**
     * SRC_IN keeps the icon's shape and replaces its colours with the tint; a null value stores
     * null but leaves any existing filter on the icon.
     */
    var tintColor: Int? = null
        set(value) {
            if (value != null) {
                binding.icon.setColorFilter(value, PorterDuff.Mode.SRC_IN)
            }
            field = value
        }

    var checked: Boolean = false
        set(value) {
            field = value
        }

    /**
     * Has no backing field; reading returns whatever colour the label view currently shows.
     */
    var textColor: Int
        get() = binding.label.currentTextColor
        set(value) {
            binding.label.setTextColor(value)
        }

    var label: String? = null
        set(value) {
            var newLabel = value

            // Null or empty input becomes the default label, so after any assignment the field is
            // never null or empty; for example "" is stored and shown as the default label string.
            if (newLabel.isNullOrEmpty()) {
                newLabel = itemView.context.getString(StringRes.defaultLabel)
            }

            field = newLabel

            binding.label.apply {
                this.text = newLabel

                // Compared against the resolved field, not the raw input.
                val undefName = resources.getString(StringRes.undefinedName)
                // The content description is only set when the label equals the undefined-name
                // string; other labels clear it.
                if (undefName == field) {
                    this.contentDescription = resources.getString(StringRes.undefinedNameDescription)
                } else {
                    this.contentDescription = null
                }
            }
        }
}
