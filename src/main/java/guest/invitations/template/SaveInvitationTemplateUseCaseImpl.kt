/*
 * Updates or creates an invitation template through the repository, and both methods follow the
 * same path. The domain SaveInvitationTemplateInput is first converted into the repository's
 * InvitationTemplateInput. The matching mapper then turns errors in the repository's Single into
 * Failure(Unexpected), and map either converts a saved InvitationTemplateEntity into the caller's
 * type T or translates the failure. Every failure a caller sees is either ErrorResponse.NoInternet
 * or InvitationTemplateErrorResponse.NotSaved.
 */
package guest.invitations.template

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.WeddingRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationTemplateInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationTemplateEntity
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput

class SaveInvitationTemplateUseCaseImpl constructor(
    private val guestRsvpRepository: WeddingRepository
) : SaveInvitationTemplateUseCase, Converter {

    override fun <T : Any> updateInvitationTemplate(
        templateId: Int,
        input: SaveInvitationTemplateInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        try {
            // Input conversion runs eagerly while the Single is being built, so its exceptions
            // land in the outer catch rather than in the stream.
            val invitationTemplateInput = convert(input, InvitationTemplateInput::class)
            guestRsvpRepository
                .updateInvitationTemplate(templateId, invitationTemplateInput)
                .onErrorResumeNext(UpdateTemplateUnexpectedMapper)
                .map<Result<T, ErrorResponse>> {
                    when (it) {
                        is Success -> {
                            // A template that was saved but cannot be converted to T is still
                            // reported as NotSaved.
                            try {
                                Success(convert(it.value, type))
                            } catch (e: Exception) {
                                Failure(InvitationTemplateErrorResponse.NotSaved(e))
                            }
                        }
                        is Failure -> {
                            Failure(toUseCaseError(it.error))
                        }
                    }
                }
        } catch (e: Exception) {
            // This catch covers failures raised before subscription, such as input conversion or
            // the repository call itself. It still returns a Single, so callers subscribe the same
            // way either way.
            Single.just(Failure(InvitationTemplateErrorResponse.NotSaved(e)))
        }

    override fun <T : Any> createInvitationTemplate(
        input: SaveInvitationTemplateInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> = try {
        // Same steps as updateInvitationTemplate, differing only in the repository call and the
        // mapper used.
        val invitationTemplateInput = convert(input, InvitationTemplateInput::class)
        guestRsvpRepository
            .createInvitationTemplate(invitationTemplateInput)
            .onErrorResumeNext(CreateTemplateUnexpectedMapper)
            .map<Result<T, ErrorResponse>> {
                when (it) {
                    is Success -> {
                        try {
                            Success(convert(it.value, type))
                        } catch (e: Exception) {
                            Failure(InvitationTemplateErrorResponse.NotSaved(e))
                        }
                    }
                    is Failure -> {
                        Failure(toUseCaseError(it.error))
                    }
                }
            }
    } catch (e: Exception) {
        Single.just(Failure(InvitationTemplateErrorResponse.NotSaved(e)))
    }

    /**
     * NoInternet stays distinct, so callers can tell it apart. Every other CustomError, including
     * the mappers' Unexpected, collapses into NotSaved.
     */
    private fun toUseCaseError(e: CustomError) = when (e) {
        is NoInternet -> ErrorResponse.NoInternet(e)
        else -> InvitationTemplateErrorResponse.NotSaved(e)
    }

    companion object {
        // Both mappers turn a stream error into a failed result
        object UpdateTemplateUnexpectedMapper : (Throwable) -> SingleSource<out Result<InvitationTemplateEntity, CustomError>> {
            /**
             * Identical to CreateTemplateUnexpectedMapper. Each wraps the Throwable as Unexpected,
             * which toUseCaseError later maps to NotSaved.
             */
            override fun invoke(exception: Throwable) = Single.just(Failure(Unexpected(throwable = exception)))
        }

        object CreateTemplateUnexpectedMapper : (Throwable) -> SingleSource<out Result<InvitationTemplateEntity, CustomError>> {
            override fun invoke(exception: Throwable) = Single.just(Failure(Unexpected(throwable = exception)))
        }
    }

}
