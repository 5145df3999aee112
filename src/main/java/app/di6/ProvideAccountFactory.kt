/*
 * Koin factory that resolves InvitationRepository from the calling scope and wraps it in
 * InvitationInfoProviderImpl, which is imported under the alias InvitationSource.
 */
package app.di6

import guest.repository.InvitationRepository
import invitation.InvitationInfoProviderImpl as InvitationSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideAccountFactory : (Scope, ParametersHolder) -> InvitationSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InvitationSource =
        (scope.get<InvitationRepository>()).let(::InvitationSource)
}
