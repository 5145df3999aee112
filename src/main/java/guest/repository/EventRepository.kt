package guest.repository

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.entities.event.NordaNoEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventDetailEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity
import net.wellavik.core.domain.guest.domain.entities.event.EventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableResponseEntity

/**
 * Contract for events and what hangs off them: tables, lists, menu items and guest membership.
 * Every call returns a Single wrapping Result, so failures arrive as CustomError values. Calls on an
 * existing child take its id first and eventId second, as in deleteTable(tableId, eventId), while
 * create calls take eventId first. Both ids are plain Int, so swapping them still compiles; keep
 * this order when adding methods. getEventConfig and getEventSummary return raw JsonElement,
 * leaving parsing to the caller. Mutations return either a Boolean or the saved entity, as each
 * signature states. customType on tables and tableId in getTableResponse are nullable and may be
 * passed as null. updateGuestsStatus takes status as a bare Int with no range given in this
 * interface. Guest id lists are not checked here for emptiness or duplicates.
 */
interface EventRepository {
    /**********
     * Events
     **********/

    /**
     * Creates a new event with title, enabling track of meals and seating chart
     */
    fun createEvent(
        title: String,
        trackMeals: Boolean,
        seatingChart: Boolean
    ): Single<Result<Int, CustomError>>

    /**
     * Updates the information (title & toggles) of an existent event
     */
    fun updateEvent(
        eventId: Int,
        title: String,
        trackMeals: Boolean,
        seatingChart: Boolean
    ): Single<Result<Boolean, CustomError>>

    /**
     * Sets if a list of guests is invited or attended to an existent event
     */
    fun updateGuestsStatus(eventId: Int, guestIdList: List<Int>, status: Int):
            Single<Result<Boolean, CustomError>>

    /**
     * Invites a list of guests to an existent event
     */
    fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    /**
     * Gets available event configuration for guests
     */
    fun getEventConfig(): Single<Result<JsonElement, CustomError>>

    /**
     * Removes a list of guests from an existent event
     */
    fun removeGuestsFromEvent(eventId: Int, guestIdList: List<Int>):
            Single<Result<Boolean, CustomError>>

    /**
     * Update an existent table of an existent event
     */
    fun updateTable(
        tableId: Int,
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?
    ): Single<Result<TableEntity, CustomError>>

    /**
     * Gets information of guests, tables, menu options and lists not added to selected event
     */
    fun getGuestsNotAdded(eventId: Int): Single<Result<EventGuestsNotAddedEntity, CustomError>>

    /**
     * Gets the list of tables of an existent event
     */
    fun getTables(eventId: Int): Single<Result<List<TableEntity>, CustomError>>

    /**
     * Delete selected table of selected event
     */
    fun deleteTable(tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Gets information of form to create new event
     */
    fun getEventForm(eventId: Int): Single<Result<EventFormEntity, CustomError>>

    /**
     * Create a new table assigned to an existent event
     */
    fun createTable(
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?
    ): Single<Result<TableEntity, CustomError>>

    /**
     * Removes an existent menu option of an existent event
     */
    fun deleteMenu(menuId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Remove from event a list of guests
     */
    fun unassignGuests(eventId: Int, guestIdList: List<Int>):
            Single<Result<Boolean, CustomError>>

    /**
     * Gets the list of menu options of an existent event
     */
    fun getMenuItems(eventId: Int): Single<Result<List<MenuItemEntity>, CustomError>>

    /**
     * Gets information of event analytics for all events
     */
    fun getGlobalAnalytics(): Single<Result<NordaNoEntity, CustomError>>

    /**
     * Update name of an existent list of an existent event
     */
    fun updateList(listId: Int, eventId: Int, name: String):
            Single<Result<ListEntity, CustomError>>

    /**
     * Deletes selected list of selected event
     */
    fun deleteList(listId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Gets the list of lists of an existent event
     */
    fun getLists(eventId: Int): Single<Result<List<ListEntity>, CustomError>>

    /**
     * Update title of an existent menu option of an existent event
     */
    fun updateMenuItem(menuId: Int, eventId: Int, title: String):
            Single<Result<MenuItemEntity, CustomError>>

    /**
     * Gets information an existent event
     */
    fun getEventDetail(eventId: Int): Single<Result<EventDetailEntity, CustomError>>

    /**
     * Gets information of events for summary screen
     */
    fun getEventSummary(): Single<Result<JsonElement, CustomError>>

    /**
     * Gets information of form to responses
     */
    fun getTableResponse(tableId: Int?, eventId: Int):
            Single<Result<TableResponseEntity, CustomError>>

    /**
     * Removes an existent event from events
     */
    fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Gets information of selected event analytics
     */
    fun getNordaNo(eventId: Int): Single<Result<NordaNoEntity, CustomError>>

    /**
     * Create a new menu option assigned to an existent event
     */
    fun createMenuItem(eventId: Int, title: String):
            Single<Result<MenuItemEntity, CustomError>>

    /**
     * Create a new list assigned to an existent event
     */
    fun createList(eventId: Int, name: String):
            Single<Result<ListEntity, CustomError>>
}
