/*
 * Returns a new empty mutable city list on every invocation.
 */
package vendor.list

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

internal object CityListFactory : () -> MutableList<Provider.City> {

    override fun invoke(): MutableList<Provider.City> = ArrayList()
}
