/*
 * Koin definition that returns a new CitiesFilterMapper on every call and needs nothing from the
 * scope or parameters.
 */
package app.di2

import filters2.CitiesFilterMapper
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder

class CitiesFilterMapperDefinition : Function2<KoinScope, ParameterHolder, CitiesFilterMapper> {
    override fun invoke(
        scope: KoinScope,
        parameters: ParameterHolder,
    ): CitiesFilterMapper = CitiesFilterMapper()

    companion object {
        // A single shared definition object that can be passed wherever this mapper is registered.
        val instance: Function2<KoinScope, ParameterHolder, CitiesFilterMapper> =
            CitiesFilterMapperDefinition()
    }
}
