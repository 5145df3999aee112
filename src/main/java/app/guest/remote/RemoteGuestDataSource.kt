/*
 * Declares the remote calls for guest management: guests, seating tables, events, guest lists,
 * menu items, groups, guest email and invitation data. Every call that takes a List<Int> of ids,
 * and every delete, yields only a Boolean. Creates yield the stored entity, except createEvent,
 * which yields an Int. Most updates also yield the entity, but updateEvent, updateElnoRiaInfo,
 * updateInvitationInfo, updateGuestEmail and updateGuestsStatus yield a Boolean. Event-scoped
 * calls take an eventId, but where it sits in the argument list differs between methods.
 */
package app.guest.remote

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteRequestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteUrlEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteNordaNoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventDetailEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventGuestsNotAddedEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteNewGuestFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemotePendingGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteGuestInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteImportGuestInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationMessageInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteInvitationTemplateInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs.RemoteWebsiteInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationTemplateEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteWeddingWebsiteEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableResponseEntity

/**
 * Remote guest operations. Each call returns a Result inside Single whose error side is always
 * CustomError, so callers handle one failure type for the whole source.
 */
interface RemoteGuestDataSource {

    // ===== Guest List =====
    fun getGuests(eventId: Int): Single<Result<List<RemoteGuestEntity>, CustomError>>

    fun getPendingGuest(): Single<Result<RemotePendingGuestEntity, CustomError>>

    fun getGuestHome(): Single<Result<RemoteGuestHomeEntity, CustomError>>

    fun getElnoRiaInfo(): Single<Result<RemoteElnoRiaInfoEntity, CustomError>>

    /**
     * Yields only a Boolean, so a caller that needs the updated layer info has to fetch it again
     * with getElnoRiaInfo.
     */
    fun updateElnoRiaInfo(input: RemoteElnoRiaInfoInput): Single<Result<Boolean, CustomError>>

    /**
     * guestId is nullable, so the form can be requested without naming a guest; the signature does
     * not say how a null id changes the returned form.
     */
    fun getNewGuestForm(guestId: Int?): Single<Result<RemoteNewGuestFormEntity, CustomError>>

    /**
     * createGuest and updateGuest take the same RemoteGuestInfoInput and yield a
     * RemoteGuestInfoEntity, so one input builder serves both; updateGuest only adds the target id
     * in front.
     */
    fun createGuest(input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>>

    fun updateGuest(guestId: Int, input: RemoteGuestInfoInput): Single<Result<RemoteGuestInfoEntity, CustomError>>

    /**
     * Takes no ids at all, unlike confirmGuests and the other bulk calls, which name each guest in
     * guestIdList.
     */
    fun clearGuestSelection(): Single<Result<Boolean, CustomError>>

    /**
     * Because these list calls yield only a Boolean, a caller that needs the changed guests has to
     * fetch them again, for example with getGuests.
     */
    fun confirmGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    /**
     * Group calls here and in createGroup, updateGroup and deleteGroup take no eventId, so these
     * signatures do not tie a group to one event.
     */
    fun addGuestsToGroup(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, CustomError>>

    /**
     * The list of ids comes first and the single parent id second, the same order as
     * addGuestsToGroup.
     */
    fun linkRelatedGuests(relatedGuestIdList: List<Int>, parentGuestId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Sends a java.io.File and is the only call here that yields a RemoteUrlEntity.
     */
    fun uploadImage(imageFile: File): Single<Result<RemoteUrlEntity, CustomError>>

    fun getRequestForm(): Single<Result<RemoteRequestFormEntity, CustomError>>

    fun inviteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    // ===== Guest Table =====
    fun getTables(eventId: Int): Single<Result<List<RemoteTableEntity>, CustomError>>

    /**
     * tableId is nullable while eventId is not, so a response can be asked for without naming a
     * table.
     */
    fun getTableResponse(tableId: Int?, eventId: Int): Single<Result<RemoteTableResponseEntity, CustomError>>

    /**
     * Takes the fields of createTable with tableId added first, e.g. createTable(7, type, name,
     * 10, null) versus updateTable(3, 7, type, name, 10, null); tableType is a plain String and
     * customType may be null.
     */
    fun updateTable(tableId: Int, eventId: Int, tableType: String, name: String, limit: Int, customType: Int?): Single<Result<RemoteTableEntity, CustomError>>

    fun createTable(eventId: Int, tableType: String, name: String, limit: Int, customType: Int?): Single<Result<RemoteTableEntity, CustomError>>

    /**
     * The order is guestIdList, tableId, eventId, as in addGuestsToList and addGuestsToMenu, while
     * addGuestsToEvent and removeGuestsFromEvent put eventId first; two swapped Int arguments
     * still compile.
     */
    fun assignGuestsToTable(guestIdList: List<Int>, tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Deleting a table needs the eventId as well as the tableId.
     */
    fun deleteTable(tableId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    // ===== Guest Import & Export =====
    fun syncGuests(): Single<Result<Boolean, CustomError>>

    /**
     * Takes no eventId, unlike getGuests, and searchGuests below likewise filters by a term alone.
     */
    fun getAllGuests(): Single<Result<List<RemoteGuestEntity>, CustomError>>

    fun searchGuests(term: String): Single<Result<List<RemoteGuestEntity>, CustomError>>

    fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    /**
     * getGuestReport and getGuestExportJson yield a raw Gson JsonElement rather than a typed
     * entity, so callers read the fields themselves, and a change in the payload shape is not
     * caught at compile time.
     */
    fun getGuestReport(): Single<Result<JsonElement, CustomError>>

    fun getGuestExportJson(): Single<Result<JsonElement, CustomError>>

    /**
     * Yields only a Boolean, so a caller that needs the imported guests reads them back with
     * getAllGuests or getGuests.
     */
    fun importGuests(input: RemoteImportGuestInput): Single<Result<Boolean, CustomError>>

    // ===== Event =====
    fun createEvent(title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, CustomError>>

    /**
     * createEvent yields an Int, the same type as the eventId taken here and by the other event
     * calls.
     */
    fun getEventForm(eventId: Int): Single<Result<RemoteEventFormEntity, CustomError>>

    /**
     * Repeats the three fields of createEvent with eventId added first, but yields a Boolean where
     * createEvent yields an Int.
     */
    fun updateEvent(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, CustomError>>

    fun getEventDetail(eventId: Int): Single<Result<RemoteEventDetailEntity, CustomError>>

    fun getNordaNo(): Single<Result<RemoteNordaNoEntity, CustomError>>

    /**
     * Shares its result type with getNordaNo, but is scoped to one event, while
     * getNordaNo takes no id.
     */
    fun getEventStats(eventId: Int): Single<Result<RemoteNordaNoEntity, CustomError>>

    fun getGuestsNotAdded(eventId: Int): Single<Result<RemoteEventGuestsNotAddedEntity, CustomError>>

    fun deleteEvent(eventId: Int): Single<Result<Boolean, CustomError>>

    /**
     * status is one bare Int for the whole guests list, and its allowed values are not defined in
     * this interface.
     */
    fun updateGuestsStatus(eventId: Int, guests: List<Int>, status: Int): Single<Result<Boolean, CustomError>>

    fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    fun removeGuestsFromEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    // ===== Guest Lists=====
    fun getLists(eventId: Int): Single<Result<List<RemoteListEntity>, CustomError>>

    /**
     * createGuestList and updateGuestList yield the stored RemoteListEntity, while deleteList and
     * addGuestsToList yield only a Boolean.
     */
    fun createGuestList(eventId: Int, guestListName: String): Single<Result<RemoteListEntity, CustomError>>

    fun updateGuestList(eventId: Int, guestListId: Int, guestListName: String): Single<Result<RemoteListEntity, CustomError>>

    fun deleteList(eventId: Int, guestListId: Int): Single<Result<Boolean, CustomError>>

    fun addGuestsToList(guestIdList: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    // ===== Meal =====
    fun getMenuItems(eventId: Int): Single<Result<List<RemoteMenuItemEntity>, CustomError>>

    fun addGuestsToMenu(guestIdList: List<Int>, menuId: Int, eventId: Int): Single<Result<Boolean, CustomError>>

    /**
     * eventId comes before menuItemId here, whereas addGuestsToMenu puts menuId before eventId.
     */
    fun updateMenuItem(eventId: Int, menuItemId: Int, menuTitle: String): Single<Result<RemoteMenuItemEntity, CustomError>>

    fun createMenuItem(eventId: Int, menuTitle: String): Single<Result<RemoteMenuItemEntity, CustomError>>

    fun deleteMenuItem(eventId: Int, menuItemId: Int): Single<Result<Boolean, CustomError>>

    // ===== Group =====
    fun createGroup(name: String): Single<Result<RemoteGroupEntity, CustomError>>

    /**
     * deleteGroup yields a Boolean, while createGroup and updateGroup yield the RemoteGroupEntity.
     */
    fun deleteGroup(groupId: Int): Single<Result<Boolean, CustomError>>

    fun updateGroup(groupId: Int, name: String): Single<Result<RemoteGroupEntity, CustomError>>

    // ===== Guest Email =====
    fun updateGuestEmail(guestId: Int, email: String): Single<Result<Boolean, CustomError>>

    // ===== Invitations =====
    fun getInvitationInfo(): Single<Result<RemoteInvitationInfoEntity, CustomError>>

    /**
     * Yields a RemoteWeddingWebsiteEntity, while updateInvitationInfo below yields only a Boolean,
     * so after that call a caller that needs the new values calls getInvitationInfo again.
     */
    fun updateWeddingWebsite(input: RemoteWebsiteInfoInput): Single<Result<RemoteWeddingWebsiteEntity, CustomError>>

    fun updateInvitationInfo(input: RemoteInvitationInfoInput): Single<Result<Boolean, CustomError>>

    /**
     * saveInvitationTemplate and updateInvitationTemplate take the same
     * RemoteInvitationTemplateInput; the update adds the templateId of the template to change.
     */
    fun saveInvitationTemplate(input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>>

    fun updateInvitationTemplate(templateId: Int, input: RemoteInvitationTemplateInput): Single<Result<RemoteInvitationTemplateEntity, CustomError>>

    /**
     * Yields only a Boolean, so there is no stored message to read back from this call.
     */
    fun saveInvitationMessage(input: RemoteInvitationMessageInput): Single<Result<Boolean, CustomError>>
}
