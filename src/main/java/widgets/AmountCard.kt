/*
 * Shows a title and a message in a card whose two text properties read and write the inflated
 * layout's text views, and sets the card's corner radius, elevation and padding from dimension
 * resources when it is built.
 */
package widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import app.accessibility.ActionAccessibility
import databinding.AmountCardBinding
import app.resources.DimenResources

/**
 * A [MaterialCardView] to show an amount information.
 */
class AmountCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs), ActionAccessibility {

    /**
     * Inflates on first access and attaches the layout to this card, so the first read or write of
     * either text property adds the layout.
     */
    val binding by lazy { AmountCardBinding.inflate(LayoutInflater.from(context), this) }

    var amountTitle: String
        get() = binding.amountTitle.text.toString()
        set(value) {
            binding.amountTitle.setText(value)
        }

    var amountMessage: String
        get() = binding.amountMessage.text.toString()
        set(value) {
            binding.amountMessage.setText(value)
        }

    init {
        radius = context.resources.getDimension(DimenResources.cardRadius)
        cardElevation = context.resources.getDimension(DimenResources.cardElevation)
        // The pixel offset is truncated to a whole number and used for all four sides.
        context.resources.getDimensionPixelOffset(DimenResources.cardPadding)
            .let { padding ->
                setContentPadding(padding, padding, padding, padding)
            }
    }
}
