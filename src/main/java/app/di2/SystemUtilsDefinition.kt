/*
 * Supplies SystemUtils to Koin, building it from one dependency resolved from the scope by its
 * parameter type.
 */
package app.di2

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import utils.SystemUtils

object SystemUtilsDefinition : Function2<Scope, ParametersHolder, SystemUtils> {
    override fun invoke(scope: Scope, params: ParametersHolder): SystemUtils =
        SystemUtils(scope.get())
}
