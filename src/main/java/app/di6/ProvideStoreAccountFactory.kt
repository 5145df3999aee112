/*
 * Koin factory that builds ImageUploaderImpl from the InvitationRepository resolved in the scope;
 * each invoke returns a new uploader and ignores the parameters.
 */
package app.di6

import guest.repository.InvitationRepository
import imageupload.ImageUploaderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProvideStoreAccountFactory : (Scope, ParametersHolder) -> ImageUploaderImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageUploaderImpl =
        (scope.get<InvitationRepository>()).let(::ImageUploaderImpl)
}
