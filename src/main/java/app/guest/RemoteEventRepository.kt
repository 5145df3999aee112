/*
 * Exposes guest events, tables, menu items, guest lists and statistics to the domain layer by
 * calling a RemoteGuestDataSource and reshaping its replies. Each call returns the data source's
 * Single: some pass it through untouched, some map the result through the Converter's convert into
 * a domain entity or JsonElement, and the list fetches unwrap the Result themselves. The class
 * holds no state of its own, so the calls can come in any order.
 */
package app.guest

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import app.guest.remote.RemoteGuestDataSource
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.entities.event.NordaNoEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventDetailEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableResponseEntity

class RemoteEventRepository(
        private val remoteGuestDataSource: RemoteGuestDataSource,
): EventRepository, Converter {


    /**
     * The data source's Single is returned unchanged, so the result type is whatever createEvent
     * there declares; no entity conversion happens here.
     */
    override fun createEvent(
        title: String,
        trackMeals: Boolean,
        seatingChart: Boolean
    ) = remoteGuestDataSource.createEvent(title = title, trackMeals = trackMeals, seatingChart = seatingChart)

    override fun updateEvent(
        eventId: Int,
        title: String,
        trackMeals: Boolean,
        seatingChart: Boolean
    ) = remoteGuestDataSource.updateEvent(eventId = eventId, title = title, trackMeals = trackMeals, seatingChart = seatingChart)

    /**
     * The id list is forwarded under the data source's parameter name guests, and status goes
     * through as a raw Int with no range check here.
     */
    override fun updateGuestsStatus(eventId: Int, guestIdList: List<Int>, status: Int) = remoteGuestDataSource.updateGuestsStatus(eventId = eventId, guests = guestIdList, status = status)

    override fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>) = remoteGuestDataSource.addGuestsToEvent(eventId = eventId, guestIdList = guestIdList)

    /**
     * Reads the guest export call and converts its result to JsonElement; the explicit return type
     * fixes the Single's shape for callers.
     */
    override fun getEventConfig(): Single<Result<JsonElement, CustomError>> = remoteGuestDataSource.getGuestExportJson().map {
        it.convert(JsonElement::class)
    }

    override fun removeGuestsFromEvent(
        eventId: Int,
        guestIdList: List<Int>
    ) = remoteGuestDataSource.removeGuestsFromEvent(
        eventId = eventId,
        guestIdList = guestIdList
        )

    /**
     * Parameters are renamed on the way: type becomes tableType and size becomes limit, while
     * customType may be null and is forwarded as is.
     */
    override fun updateTable(
        tableId: Int,
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?
    ) = remoteGuestDataSource.updateTable(
        tableId = tableId,
        eventId = eventId,
        tableType = type,
        name = name,
        limit = size,
        customType = customType,
    ).map {
        it.convert(TableEntity::class)
    }

    /**
     * Unlike the single-item maps, this one matches the Result itself; a Failure is rebuilt around
     * the same error so its success type can change to the entity.
     */
    override fun getGuestsNotAdded(eventId: Int) = remoteGuestDataSource.getGuestsNotAdded(eventId = eventId).map { response ->
        when (response) {
            is Failure -> Failure(response.error)
            is Success -> {
                try {
                    val guestsNotAddedEntity = response.value.convert(EventGuestsNotAddedEntity::class)
                    Success(guestsNotAddedEntity)
                } catch (e: Exception) {
                    // A conversion exception is turned into an Unexpected failure, so the Single
                    // still emits a value instead of signalling an error to subscribers.
                    Failure(Unexpected(cause = e))
                }
            }
        }
    }

    override fun getTables(eventId: Int) = remoteGuestDataSource.getTables(eventId = eventId).map { response ->
        when (response) {
            is Failure -> {
                Failure(response.error)
            }
            is Success -> {
                try {
                    // Elements are converted one by one inside the same try, so a single bad
                    // element fails the whole list, while an empty list yields Success with an
                    // empty list.
                    val tableList = response.value.map {
                        it.convert(TableEntity::class)
                    }
                    Success(tableList)
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
            }
        }
    }

    /**
     * Pure delegation; whatever the data source emits for the delete reaches the caller unchanged.
     */
    override fun deleteTable(tableId: Int, eventId: Int) = remoteGuestDataSource.deleteTable(tableId = tableId, eventId = eventId)

    override fun getEventForm(eventId: Int) = remoteGuestDataSource.getEventForm(eventId = eventId).map {
        it.convert(EventFormEntity::class)
    }

    /**
     * Named arguments let the order differ from the signature; again type becomes tableType and
     * size becomes limit.
     */
    override fun createTable(eventId: Int, name: String, type: String, size: Int, customType: Int?) = remoteGuestDataSource.createTable(
        tableType = type,
        name = name,
        limit = size,
        customType = customType,
        eventId = eventId
    ).map {
        it.convert(TableEntity::class)
    }

    /**
     * Forwards menuId as the data source's menuItemId.
     */
    override fun deleteMenu(menuId: Int, eventId: Int) = remoteGuestDataSource.deleteMenuItem(menuItemId = menuId, eventId = eventId)

    /**
     * Makes the same data source call as removeGuestsFromEvent with the same arguments, so the two
     * methods have identical effect.
     */
    override fun unassignGuests(eventId: Int, guestIdList: List<Int>) = remoteGuestDataSource.removeGuestsFromEvent(eventId = eventId, guestIdList = guestIdList, )

    /**
     * Follows the same Failure rebuild and per-element conversion as getTables, turning any
     * conversion exception into Unexpected.
     */
    override fun getMenuItems(eventId: Int) = remoteGuestDataSource.getMenuItems(eventId = eventId).map { response ->
        when (response) {
            is Failure -> {
                Failure(response.error)
            }
            is Success -> {
                try {
                    val menuItemList = response.value.map {
                        it.convert(MenuItemEntity::class)
                    }
                    Success(menuItemList)
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
            }
        }
    }

    /**
     * Uses the analytics call without an event id, while getNordaNo(eventId) uses the stats
     * call. Both yield NordaNoEntity.
     */
    override fun getGlobalAnalytics() = remoteGuestDataSource.getNordaNo().map {
        it.convert(NordaNoEntity::class)
    }

    /**
     * The list id and name are forwarded as guestListId and guestListName, and the updated list is
     * converted to ListEntity.
     */
    override fun updateList(listId: Int, eventId: Int, name: String) = remoteGuestDataSource.updateGuestList(
        guestListName = name,
        eventId = eventId,
        guestListId = listId
    ).map {
        it.convert(ListEntity::class)
    }

    override fun deleteList(listId: Int, eventId: Int) = remoteGuestDataSource.deleteList(
        guestListId = listId,
        eventId = eventId
    )

    /**
     * Per-element conversion to ListEntity inside one try: one failing element turns the whole
     * reply into Failure(Unexpected).
     */
    override fun getLists(eventId: Int) = remoteGuestDataSource.getLists(eventId = eventId).map { response ->
        when (response) {
            is Failure -> {
                Failure(response.error)
            }
            is Success -> {
                try {
                    val listList = response.value.map {
                        it.convert(ListEntity::class)
                    }
                    Success(listList)
                } catch (e: Exception) {
                    Failure(Unexpected(cause = e))
                }
            }
        }
    }

    /**
     * menuId and title are forwarded as menuItemId and menuTitle.
     */
    override fun updateMenuItem(menuId: Int, eventId: Int, title: String) = remoteGuestDataSource.updateMenuItem(
        eventId = eventId,
        menuItemId = menuId,
        menuTitle = title,
    ).map {
        it.convert(MenuItemEntity::class)
    }

    override fun getEventDetail(eventId: Int) = remoteGuestDataSource.getEventDetail(eventId = eventId).map {
        it.convert(EventDetailEntity::class)
    }

    /**
     * Reads the guest report call and converts it to JsonElement, the same way getEventConfig
     * handles the export call.
     */
    override fun getEventSummary(): Single<Result<JsonElement, CustomError>> = remoteGuestDataSource.getGuestReport().map {
        it.convert(JsonElement::class)
    }

    /**
     * tableId is nullable and is forwarded without a default, leaving the null case to the data
     * source.
     */
    override fun getTableResponse(tableId: Int?, eventId: Int) = remoteGuestDataSource.getTableResponse(tableId = tableId, eventId = eventId).map {
        it.convert(TableResponseEntity::class)
    }

    override fun deleteEvent(eventId: Int) = remoteGuestDataSource.deleteEvent(eventId = eventId)

    /**
     * Uses the per-event stats call, not the analytics call, yet converts to the same
     * NordaNoEntity as getGlobalAnalytics.
     */
    override fun getNordaNo(eventId: Int) = remoteGuestDataSource.getEventStats(eventId = eventId).map {
        it.convert(NordaNoEntity::class)
    }

    override fun createMenuItem(eventId: Int, title: String) = remoteGuestDataSource.createMenuItem(
        eventId = eventId,
        menuTitle = title
    ).map {
        it.convert(MenuItemEntity::class)
    }

    /**
     * name is forwarded as guestListName, and the new list is converted to ListEntity.
     */
    override fun createList(eventId: Int, name: String) = remoteGuestDataSource.createGuestList(
        eventId = eventId,
        guestListName = name
    ).map {
        it.convert(ListEntity::class)
    }
}
