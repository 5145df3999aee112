/*
 * Contract for a view that lists provider cities: callers show or hide it, check whether it is
 * empty, clear it and fill it.
 */
package app.providers

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface CitiesView {
    fun show()

    fun hide()

    fun isEmpty(): Boolean

    fun clearCities()

    fun showCities(cities: List<Provider.City>, city: String?, shouldClean: Boolean)
}
