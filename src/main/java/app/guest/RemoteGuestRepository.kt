/*
 * Implements the guest repository on top of a remote data source. Domain inputs become remote
 * inputs, and remote responses become domain entities, through the Converter's convert. Most calls
 * hand back the data source's Single unchanged. The create, update, pending and search calls map a
 * Success value into the domain type and turn a conversion exception into Failure(Unexpected),
 * while a Failure passes through untouched. Create and update also catch errors raised while
 * building the request and answer with a Single holding Failure(BadRequest), so no request is made
 * in that case.
 */
package app.guest

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import app.guest.remote.RemoteGuestDataSource

import guest.repository.GuestRepository

import io.reactivex.rxjava3.core.Single

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteNewGuestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemotePendingGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteImportGuestInput
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.NewGuestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.PendingGuestEntity
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.ImportGuestInput

/**
 * The data source is the only state, so each call builds its own Single and nothing is shared
 * between calls.
 */
class RemoteGuestRepository(
    private val remoteGuestDS: RemoteGuestDataSource,
) : GuestRepository, Converter {

    override fun getGuestHome(): Single<Result<GuestHomeEntity, CustomError>> =
        remoteGuestDS.getGuestHome()
            .map {
                // The whole emitted value is handed to convert here, not a Success payload, and no
                // try surrounds it: an exception thrown inside map ends the Single with an error
                // signal instead of a Failure result.
                convert(it, GuestHomeEntity::class)
            }

    override fun createGuest(input: GuestInfoInput): Single<Result<GuestInfoEntity, CustomError>> =
        try {
            // Anything thrown while converting the input or serialising the event list lands in
            // the outer catch, before any request is made. eventsInfo is assigned after convert,
            // so it replaces whatever convert put in that field.
            val remoteInput = convert(input, RemoteGuestInfoInput::class)
            // The event list is sent as a raw JSON string
            remoteInput.eventsInfo = input.eventList.convertToJsonRaw

            // The outer try only covers building this Single. Errors raised later, while it runs,
            // reach the subscriber as stream errors and are not turned into BadRequest.
            remoteGuestDS.createGuest(remoteInput)
                .map {
                    when(it) {
                        is Success -> {
                            try {
                                // A failing response conversion becomes Failure(Unexpected) rather
                                // than an error signal, so subscribers get a Result either way.
                                Success(convert(it.value, GuestInfoEntity::class))
                            } catch (e: Exception) {
                                Failure(Unexpected(cause = e))
                            }
                        }
                        is Failure -> it
                    }
                }
        } catch (e: Exception) {
            // Single.just still gives the caller a Single to subscribe to as usual, but the data
            // source is never called on this path.
            Single.just(
                Failure(
                    BadRequest(
                        cause = e
                    )
                )
            )
        }

    /**
     * Ids, table and event are sent as given, and the Boolean Result comes back exactly as the
     * data source emits it.
     */
    override fun assignGuestsToTable(
        guestIdList: List<Int>,
        tableId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.assignGuestsToTable(guestIdList, tableId, eventId)

    override fun getNewGuestForm(guestId: Int?): Single<Result<NewGuestFormEntity, CustomError>> =
        remoteGuestDS.getNewGuestForm(guestId)
            .map {
                convert(it, NewGuestFormEntity::class)
            }

    override fun updateGuest(guestId: Int, input: GuestInfoInput): Single<Result<GuestInfoEntity, CustomError>> =
        try {
            // Same steps as createGuest: convert first, then overwrite eventsInfo with the raw
            // JSON of the event list. Any throw up to the data source call yields BadRequest.
            val remoteInput = convert(input, RemoteGuestInfoInput::class)
            // The event list is sent as a raw JSON string
            remoteInput.eventsInfo = input.eventList.convertToJsonRaw

            remoteGuestDS.updateGuest(guestId, remoteInput)
                .map {
                    when(it) {
                        is Success -> {
                            try {
                                Success(convert(it.value, GuestInfoEntity::class))
                            } catch (e: Exception) {
                                Failure(Unexpected(cause = e))
                            }
                        }
                        is Failure -> it
                    }
                }
        } catch (e: Exception) {
            Single.just(
                Failure(
                    BadRequest(
                        cause = e
                    )
                )
            )
        }

    /**
     * convert runs outside any try, so a conversion error is thrown to the caller of importGuests
     * itself instead of coming back as a Failure.
     */
    override fun importGuests(input: ImportGuestInput): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.importGuests(convert(input, RemoteImportGuestInput::class))

    override fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.deleteGuests(guestIdList)

    /**
     * Maps onto the data source's addGuestsToGroup, and the Result is returned unchanged.
     */
    override fun assignGuestsToGroup(
        guestIdList: List<Int>,
        groupId: Int
    ): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.addGuestsToGroup(guestIdList, groupId)

    override fun linkRelatedGuests(
        relatedGuestIdList: List<Int>,
        parentGuestId: Int
    ): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.linkRelatedGuests(relatedGuestIdList, parentGuestId)

    override fun assignGuestsToList(
        guestIdList: List<Int>,
        listId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.addGuestsToList(guestIdList, listId, eventId)

    override fun assignGuestsToMenu(
        guestIdList: List<Int>,
        menuId: Int,
        eventId: Int
    ): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.addGuestsToMenu(guestIdList, menuId, eventId)

    /**
     * Forwards to the ignore call (inviteGuests) with the same id list: the pending guests are not
     * taken into the list.
     */
    override fun clearGuestsAssignments(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.inviteGuests(guestIdList)

    /**
     * getSolviLia reads from getPendingGuest and converts a Success value to PendingGuestEntity. A
     * Failure is passed on as it is.
     */
    override fun getSolviLia(): Single<Result<PendingGuestEntity, CustomError>> =
        remoteGuestDS.getPendingGuest()
            .map {
                when(it) {
                    is Success -> {
                        try {
                            Success(convert(it.value, PendingGuestEntity::class))
                        } catch (e: Exception) {
                            Failure(Unexpected(cause = e))
                        }
                    }
                    is Failure -> it
                }
            }

    override fun searchGuests(term: String): Single<Result<List<GuestEntity>, CustomError>> =
        remoteGuestDS.searchGuests(term)
            .map {
                when(it) {
                    is Success -> {
                        try {
                            // Each item is converted in turn. If any one throws, the whole result
                            // becomes Failure(Unexpected) and no partial list is returned. An
                            // empty list gives Success with an empty list.
                            Success(
                                it.value.map {
                                    convert(it, GuestEntity::class)
                                }
                            )
                        } catch (e: Exception) {
                            Failure(Unexpected(cause = e))
                        }
                    }
                    is Failure -> it
                }
            }

    /**
     * Forwards to the data source's confirmGuests with the same id list, returning its Result
     * unchanged.
     */
    override fun resendInvitations(guestIdList: List<Int>): Single<Result<Boolean, CustomError>> =
        remoteGuestDS.confirmGuests(guestIdList)
}
