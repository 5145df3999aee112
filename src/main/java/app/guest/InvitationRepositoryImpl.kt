/*
 * Adapts the remote guest data source to the invitation repository contract, converting between
 * domain and remote models with the Converter's convert function. Read operations pass a remote
 * Failure through untouched and convert the value of a Success; a conversion exception is reported
 * as an Unexpected failure rather than as a stream error. Write operations convert the domain
 * input first and only then call the remote source, so an input that cannot be converted never
 * reaches it.
 */
package app.guest

import app.guest.remote.RemoteGuestDataSource
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.InvitationRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.domain.entities.common.UrlEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity
import java.io.File

class InvitationRepositoryImpl(
    private val remoteGuestDS: RemoteGuestDataSource
) : InvitationRepository, Converter {

    /**
     * Conversion runs inside map, after the upload emits; an upload that signals an error instead
     * of emitting a Failure is not caught here and reaches the subscriber as a stream error.
     */
    override fun uploadInvitationImage(imageFile: File): Single<Result<UrlEntity, CustomError>> =
        remoteGuestDS.uploadImage(imageFile)
            .map { result ->
                when (result) {
                    is Failure -> result
                    is Success -> {
                        try {
                            val entity = convert(
                                data = result.value,
                                to = UrlEntity::class
                            )
                            Success(entity)
                        } catch (e: Exception) {
                            Failure(Unexpected(cause = e))
                        }
                    }
                }
            }

    override fun updateInvitationMessage(
        input: InvitationMessageInput
    ): Single<Result<Boolean, CustomError>> = try {
        val message = convert(
            data = input,
            to = RemoteInvitationMessageInput::class
        )
        remoteGuestDS.saveInvitationMessage(message)
    } catch (e: Exception) {
        Single.just(Failure(BadRequest(cause = e)))
    }

    override fun updateInvitationInfo(
        input: InvitationInfoInput
    ): Single<Result<Boolean, CustomError>> = try {
        // Works like updateInvitationMessage: a failed conversion becomes BadRequest and the
        // remote update is skipped.
        val message = convert(
            data = input,
            to = RemoteInvitationInfoInput::class
        )
        remoteGuestDS.updateInvitationInfo(message)
    } catch (e: Exception) {
        Single.just(Failure(BadRequest(cause = e)))
    }

    override fun getInvitationInfo(): Single<Result<InvitationInfoEntity, CustomError>> =
        remoteGuestDS.getInvitationInfo()
            .map { result ->
                when (result) {
                    is Failure -> result
                    is Success -> {
                        try {
                            // run makes the Success the receiver, so value refers to the remote
                            // payload; a conversion exception becomes an Unexpected failure.
                            val message = result
                                .run {
                                    convert(
                                        data = value,
                                        to = InvitationInfoEntity::class
                                    )
                                }
                            Success(message)
                        } catch (e: Exception) {
                            Failure(Unexpected(cause = e))
                        }
                    }
                }
            }
}
