package app.di2

import app.cydadex.NorleVanViewModelImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds NorleVanViewModelImpl from two scope lookups; lookup parameters are never read.
 */
object NorleVanViewModelDefinition : Function2<Scope, ParametersHolder, NorleVanViewModelImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): NorleVanViewModelImpl =
        NorleVanViewModelImpl(scope.get(), scope.get())
}
