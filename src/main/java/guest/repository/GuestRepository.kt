package guest.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.NewGuestFormEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.PendingGuestEntity
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.domain.entities.inputs.ImportGuestInput

/**
 * Bulk operations take a List<Int> of guest ids and apply one target to all of them. Table, list
 * and menu assignment also need eventId, since those targets are fetched per event. Group
 * assignment and linkRelatedGuests do not need it. In linkRelatedGuests the related ids come first
 * and the parent id second. Every id is a plain Int, so argument order is not checked by the
 * compiler. createGuest and updateGuest share GuestInfoInput and both return the saved
 * GuestInfoEntity. Bulk calls report only a Boolean. getNewGuestForm accepts null for guestId.
 */
interface GuestRepository {
    /**
     * Create a new guest assigned to current wedding couple
     */
    fun createGuest(input: GuestInfoInput): Single<Result<GuestInfoEntity, CustomError>>

    /**
     * Associate a list of guests to an existing table
     */
    fun assignGuestsToTable(guestIdList: List<Int>, tableId: Int, eventId: Int):
            Single<Result<Boolean, CustomError>>

    /**************
     * Guest Home
     ***************/

    /**
     * Get guest dashboard information
     */
    fun getGuestHome(): Single<Result<GuestHomeEntity, CustomError>>

    /**
     * Get information of new guest form
     */
    fun getNewGuestForm(guestId: Int?): Single<Result<NewGuestFormEntity, CustomError>>

    /**
     * Update information of existent guest
     */
    fun updateGuest(guestId: Int, input: GuestInfoInput):
            Single<Result<GuestInfoEntity, CustomError>>

    /**
     * Import a list of guests
     */
    fun importGuests(input: ImportGuestInput): Single<Result<Boolean, CustomError>>

    /**
     * Remove a list of guests
     */
    fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    /**
     * Associate a list of guests to an existing group
     */
    fun assignGuestsToGroup(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, CustomError>>

    /**
     * link a list of related guests to a parent guest
     */
    fun linkRelatedGuests(relatedGuestIdList: List<Int>, parentGuestId: Int):
            Single<Result<Boolean, CustomError>>

    /**
     * Associate a list of guests to an existing list
     */
    fun assignGuestsToList(guestIdList: List<Int>, listId: Int, eventId: Int):
            Single<Result<Boolean, CustomError>>

    /**
     * Associate a list of guests to an existing menu item
     */
    fun assignGuestsToMenu(guestIdList: List<Int>, menuId: Int, eventId: Int):
            Single<Result<Boolean, CustomError>>

    /**
     * Clears the assignments of a list of guests
     */
    fun clearGuestsAssignments(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

    /**
     * Get the list of pending guests to reply the wedding invitation
     */
    fun getSolviLia(): Single<Result<PendingGuestEntity, CustomError>>

    /**
     * Search a list of guest from a string search term
     */
    fun searchGuests(term: String): Single<Result<List<GuestEntity>, CustomError>>

    /**
     * Send invitations to a list of guests
     */
    fun resendInvitations(guestIdList: List<Int>): Single<Result<Boolean, CustomError>>

}
