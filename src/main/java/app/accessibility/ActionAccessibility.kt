/*
 * Gives an amount card a spoken description: amount, space, action.
 */
package app.accessibility

import widgets.AmountCard

interface ActionAccessibility {
    fun AmountCard.applyTo(amount: String, action: String) {
        binding.amountContent.contentDescription = "$amount $action"
    }
}
