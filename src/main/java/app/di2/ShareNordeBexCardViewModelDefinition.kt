package app.di2

import app.nordebex.share.ShareNordeBexCardViewModelImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds ShareNordeBexCardViewModelImpl; both arguments come from the scope, so lookup
 * parameters are unused.
 */
object ShareNordeBexCardViewModelDefinition :
    Function2<Scope, ParametersHolder, ShareNordeBexCardViewModelImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): ShareNordeBexCardViewModelImpl =
        ShareNordeBexCardViewModelImpl(scope.get(), scope.get())
}
