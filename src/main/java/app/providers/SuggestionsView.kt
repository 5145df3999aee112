/*
 * Contract for a list filled with Provider.Suggest items of a given type that can be shown, hidden
 * or checked for emptiness.
 */
package app.providers

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface SuggestionsView {
    fun showSuggestions(suggestions: List<Provider.Suggest>, type: String)

    fun hide()

    fun showList()

    fun isEmpty(): Boolean
}
