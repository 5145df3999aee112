/*
 * Implements WeddingRepository on top of the remote guest data source; the preferences provider is
 * used only by savePreference. Write methods convert a domain input to its remote input type, call
 * the remote source, then convert a Success value to the domain entity and pass a Failure through
 * unchanged. Read methods convert inside the map and turn any thrown exception into
 * Failure(Unexpected). Write methods catch only what is thrown while the chain is being built,
 * returning an already completed Single of Failure(Unexpected) instead.
 */
package app.guest

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import app.guest.remote.RemoteGuestDataSource
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.RequestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationTemplateInput
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationTemplateEntity
import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingWebsiteEntity
import guest.repository.WeddingRepository

class GuestRepositoryImpl(
    private val preferencesProvider: PreferencesProvider,
    private val remoteGuestDS: RemoteGuestDataSource
) : WeddingRepository, Converter {
    override fun createWeddingWebsite(input: WebsiteInfoInput): Single<Result<WeddingWebsiteEntity, CustomError>> =
        try {
            // Input conversion runs at call time inside the try, so a conversion error becomes an
            // already failed Single rather than an exception thrown to the caller.
            val remoteWeddingSite = convert(input, RemoteWebsiteInfoInput::class)
            remoteGuestDS.updateWeddingWebsite(remoteWeddingSite)
                .map {
                    // This convert of the response runs later, when the Single is subscribed and
                    // outside the try, so an exception here reaches subscribers as a Single error,
                    // not as a Failure value.
                    when (it) {
                        is Success -> {
                            Success(
                                value = convert(
                                    it.value,
                                    WeddingWebsiteEntity::class
                                )
                            )
                        }
                        is Failure -> it
                    }
                }
        } catch (exception: Exception) {
            // Unexpected keeps the caught exception as its cause, so callers receive it inside the
            // Result.
            Single.just(Failure(Unexpected(cause = exception)))
        }


    override fun createInvitationTemplate(input: InvitationTemplateInput): Single<Result<InvitationTemplateEntity, CustomError>> =
        try {
            // Same pattern as createWeddingWebsite: only the input conversion is guarded by the
            // catch below.
            val remoteTemplate = convert(input, RemoteInvitationTemplateInput::class)
            remoteGuestDS.saveInvitationTemplate(remoteTemplate)
                .map {
                    when (it) {
                        is Success -> {
                            Success(
                                value = convert(
                                    it.value,
                                    InvitationTemplateEntity::class
                                )
                            )
                        }
                        is Failure -> it
                    }
                }
        } catch (exception: Exception) {
            Single.just(Failure(Unexpected(cause = exception)))
        }

    override fun getRequestForm(): Single<Result<RequestFormEntity, CustomError>> =
        remoteGuestDS.getRequestForm()
            .map {
                when (it) {
                    is Success -> {
                        // Here the catch sits inside map, so a response that fails to convert
                        // still yields a Failure(Unexpected) value instead of a Single error.
                        try {
                            Success(value = convert(it.value, RequestFormEntity::class))
                        } catch (exception: Exception) {
                            Failure(Unexpected(cause = exception))
                        }
                    }
                    is Failure -> it
                }
            }

    override fun updateGuestEmail(
        guestId: Int,
        email: String
    ): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.updateGuestEmail(guestId, email)
            .map {
                // The Boolean is passed on unchanged; only a Failure from the remote source
                // changes the outcome.
                when (it) {
                    is Success -> {
                        try {
                            Success(value = it.value)
                        } catch (exception: Exception) {
                            Failure(Unexpected(cause = exception))
                        }
                    }
                    is Failure -> it
                }
            }

    override fun getAllGuests(): Single<Result<List<GuestEntity>, CustomError>> =
        remoteGuestDS.getAllGuests()
            .map {
                when (it) {
                    is Success -> {
                        try {
                            // A single guest that fails to convert turns the whole result into
                            // Failure(Unexpected); an empty list yields Success with an empty
                            // list.
                            Success(value = it.value.map { convert(it, GuestEntity::class) })
                        } catch (exception: Exception) {
                            Failure(Unexpected(cause = exception))
                        }
                    }
                    is Failure -> it
                }
            }

    override fun getEventGuests(eventId: Int): Single<Result<List<GuestEntity>, CustomError>> =
        remoteGuestDS.getGuests(eventId)
            .map {
                when (it) {
                    is Success -> {
                        try {
                            // Same per-item conversion as getAllGuests, applied to the guests the
                            // remote source returns for eventId.
                            Success(value = it.value.map { remoteGuest ->
                                convert(
                                    remoteGuest,
                                    GuestEntity::class
                                )
                            })
                        } catch (exception: Exception) {
                            Failure(Unexpected(cause = exception))
                        }
                    }
                    is Failure -> it
                }
            }

    // Uses the stored flag when it is set to true, otherwise asks the remote source
    // and stores a true answer.
    override fun savePreference(preferencesName: String, key: String): Single<Result<Boolean, CustomError>> =
        Single.just(preferencesProvider.contains(preferencesName, key))
            .flatMap<Result<Boolean, CustomError>> {
                // The contains check ran when savePreference was called, because Single.just takes
                // an already computed value; it is not read again when the Single is subscribed
                // later.
                return@flatMap if (it) {
                    // A stored false is treated like a missing key: takeIf yields null, so the
                    // remote call is made again.
                    preferencesProvider.getBoolean(preferencesName, key)
                        .takeIf { it }
                        ?.let {
                            Single.just(Success(value = it))
                        } ?: run {
                        // Both fallbacks call clearGuestSelection, so its Result becomes the
                        // method's result.
                        remoteGuestDS.clearGuestSelection()
                    }
                } else {
                    remoteGuestDS.clearGuestSelection()
                }
            }.doOnSuccess {
                // Example: key missing and the remote returns Success(true), so true is stored and
                // later calls return Success(true) without a remote call; Success(false) or a
                // Failure stores nothing, so the next call asks the remote again.
                if (it is Success && it.value) {
                    preferencesProvider.putBoolean(preferencesName, key, it.value)
                }
            }

    override fun updateInvitationTemplate(
        templateId: Int,
        input: InvitationTemplateInput
    ): Single<Result<InvitationTemplateEntity, CustomError>> =
        try {
            // As in createInvitationTemplate, but the converted input is sent for the template
            // identified by templateId.
            val remoteTemplate = convert(input, RemoteInvitationTemplateInput::class)
            remoteGuestDS.updateInvitationTemplate(templateId, remoteTemplate)
                .map {
                    when (it) {
                        is Success -> {
                            Success(
                                value = convert(
                                    it.value,
                                    InvitationTemplateEntity::class
                                )
                            )
                        }
                        is Failure -> it
                    }
                }
        } catch (exception: Exception) {
            Single.just(Failure(Unexpected(cause = exception)))
        }
}
