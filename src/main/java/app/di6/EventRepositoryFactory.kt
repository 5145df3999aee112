/*
 * Builds a WeddingWebsiteUseCase for Koin from the WeddingRepository found in the given scope,
 * with no qualifier or parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder as ParameterHolder
import guest.repository.WeddingRepository
import org.koin.core.scope.Scope as KoinScope
import website.WeddingWebsiteUseCase

object EventRepositoryFactory : (KoinScope, ParameterHolder) -> WeddingWebsiteUseCase {
    /**
     * The passed parameters are ignored.
     */
    override fun invoke(koinScope: KoinScope, parameters: ParameterHolder): WeddingWebsiteUseCase =
        WeddingWebsiteUseCase(koinScope.get(WeddingRepository::class, null, null))
}
