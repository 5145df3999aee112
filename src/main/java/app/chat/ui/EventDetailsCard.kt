/*
 * A material card that shows an event's title, HTML message, guest count and date, and sets each
 * row's visibility from whether its value is present. Radius, elevation and equal padding on all
 * four sides come from design dimensions at construction. The layout is inflated into the card
 * lazily, on the first read or write of any of the four properties.
 */
package app.chat.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.visibleOrGone
import design.DimenRes
import databinding.EventDetailsBinding

class EventDetailsCard(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialCardView(context, attrs) {

    /**
     * Reads back the view's current text, which need not equal the string last passed to the
     * setter.
     */
    var message: String
        get() = binding.message.text.toString()
        set(value) {
            binding.message.html(value)
        }

    /**
     * The row is shown for any non-null count, including 0.
     */
    var guestsCount: Int? = null
        set(value) {
            field = value
            with(binding.guestsCount) {
                setSubtitle(guestsCount.toString())
                visibleOrGone(guestsCount != null)
            }
        }

    var eventDate: String? = null
        set(value) {
            field = value
            with(binding.eventDate) {
                setSubtitle(eventDate)
                visibleOrGone(eventDate.isNullOrEmpty().not())
            }
        }

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            with(binding.title) {
                visibleOrGone(value.isNotEmpty())
                text = value
            }
        }

    private val binding: EventDetailsBinding by lazy {
        EventDetailsBinding.inflate(
            LayoutInflater.from(context),
            this,
        )
    }

    init {
        radius = context.resources.getDimension(DimenRes.cardRadius)
        cardElevation = context.resources.getDimension(DimenRes.cardElevation)
        val padding = context.resources.getDimensionPixelOffset(DimenRes.cardPadding)
        setContentPadding(padding, padding, padding, padding)
    }

}
