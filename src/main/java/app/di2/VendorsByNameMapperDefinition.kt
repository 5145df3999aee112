/*
 * Supplies VendorsByNameMapper to Koin through a definition function.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import filters2.VendorsByNameMapper
import org.koin.core.scope.Scope

object VendorsByNameMapperDefinition : (Scope, ParametersHolder) -> VendorsByNameMapper {

    override fun invoke(p1: Scope, p2: ParametersHolder): VendorsByNameMapper {
        // Nothing is taken from the scope or the parameters, and each call creates a new mapper.
        return VendorsByNameMapper()
    }
}
