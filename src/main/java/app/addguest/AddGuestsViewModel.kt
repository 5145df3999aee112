/*
 * Loads the event's guests that are not yet added, groups them under headers, and lets the user
 * filter, select and submit them. loadGuests fills allGroups and copies it into filteredGroups.
 * filterGuests rebuilds filteredGroups from allGroups. Selection changes flip Guest.isSelected and
 * repost the filtered list. Every outcome reaches the screen through viewState as Loading, Content
 * or Error.
 */
package app.addguest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.guests.EventGuestsError
import app.event.guests.EventGuestsUseCase
import app.welredex.WeltaNixAttendanceSource
import app.welredex.WeltaNixErrorResponse
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter
import flexible.headers.GroupHeaderItem
import guestlist.ui.GuestGroupItem
import guestlist.ui.GuestItem
import guests.errors.GuestListError
import guests.errors.GuestListState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.model.AddGuestsResponse
import java.util.Locale

internal class AddGuestsViewModel(
    private val eventId: Int,
    private val getGuestNotAddedToEventListUC: EventGuestsUseCase,
    private val addGuestsToEventUC: WeltaNixAttendanceSource
) : ViewModel(), AddGuestsViewModelContract, Converter, Disposer by RxViewModelDelegate() {

    /**
     * Groups currently shown; this same list instance is passed into every posted state, so
     * clearing and refilling it also changes what earlier states reference.
     */
    private val filteredGroups = mutableListOf<GuestGroupItem>()

    private val allGroups = mutableListOf<GuestGroupItem>()

    override val viewState by lazy { MutableLiveData<ViewState>() }

    override var isFiltering = false

    /**
     * Sums subItems rather than items, so the total follows any narrowing that filterGuests has
     * applied to the groups.
     */
    override val totalGuestCount
        get() = allGroups.sumBy { it.subItems.size }

    /**
     * Use-case cause errors become Unexpected and custom wrapper errors become EmptyGuestList; any
     * other error passes through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        return when (this) {
            is EventGuestsError.CauseError       -> ErrorResponse.Unexpected(this)
            is WeltaNixErrorResponse.CustomErrorWrapper -> GuestListError.EmptyGuestList
            else                 -> this
        }
    }

    private fun postError(error: Throwable) {
        viewState.value = ViewState.Error(error)
    }

    private fun postLoading() {
        viewState.value = ViewState.Loading
    }

    fun postContent(content: GuestListState) {
        viewState.value = ViewState.Content(content)
    }

    /**
     * Both loadGuests and addSelectedGuests post Loading, so a loadGuests call made during either
     * request is ignored until a result arrives.
     */
    private val isLoading
        get() = viewState.value is ViewState.Loading

    /**
     * Reads each group's items, not the filtered subItems, so guests selected before a filter are
     * still included after it.
     */
    val selectedGuestIds: List<Int>
        get() = allGroups.flatMap { it.items.filter { item -> item.guest.isSelected }.map { guest -> guest.guest.id } }.toList()

    /**
     * Guests with empty names are dropped. Example: group 1 has two guests, group 2 has none and
     * one guest is unassigned; the result is [group 1 (count 2), unassigned (count 1)]. A guest
     * whose groupId matches no group and is not unassigned appears nowhere.
     */
    fun AddGuestsResponse.mapToAddGuestHeaderList(): List<GuestGroupItem> {
        val addedGuests = guests.filter { it.name.isNotEmpty() }

        //Create guest items
        val addedGuestItems = mutableListOf<GuestItem>().apply {
            // Each item's callback reposts the filtered groups with updateList = false.
            addedGuests.forEach { guest ->
                add(GuestItem(guest) { postContent(GuestListState.RefreshList(filteredGroups, updateList = false)) })
            }
        }

        //Create GroupItems
        val guestGroupItems = groups.map { group ->
            val itemsForGroup = addedGuestItems.filter { it.guest.groupId == group.id }
            GuestGroupItem(data = GroupHeaderItem(group.name, count = itemsForGroup.size), items = itemsForGroup)
        }

        //Add to a list only groups with items
        val validGuestGroupItems = guestGroupItems.filter { it.items.isNotEmpty() }.toMutableList()

        //Add unassigned group if necessary
        addedGuestItems
                .filter { it.guest.groupId == GuestListGroup.unassignedGroupId() }
                .let {
                    // The unassigned group is added only when it has guests, and always after the
                    // named groups.
                    if (it.isNotEmpty()) {
                        validGuestGroupItems.add(
                                GuestGroupItem(
                                        groupId = GuestListGroup.unassignedGroupId(),
                                        data = GroupHeaderItem(count = it.size),
                                        items = it
                                )
                        )
                    }
                }

        return validGuestGroupItems
    }

    override fun loadGuests() {
        if (isLoading) return

        postLoading()

        // onErrorResumeNext turns stream errors into Failure, so subscribe only ever receives a
        // result and viewState always leaves Loading.
        getGuestNotAddedToEventListUC
                .loadNotAdded(eventId, AddGuestsResponse::class)
                .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
                .subscribeOn(subscribeScheduler)
                .map {
                    when (it) {
                        is Success -> Success(it.value.mapToAddGuestHeaderList())
                        is Failure -> Failure(it.error)
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    when (it) {
                        is Success -> {
                            // Both lists are replaced rather than merged, so a retry never
                            // duplicates groups.
                            allGroups.clear()
                            allGroups.addAll(it.value)
                            filteredGroups.clear()
                            filteredGroups.addAll(allGroups)
                            postContent(GuestListState.AllGuests(filteredGroups))
                        }
                        is Failure -> postError(it.error.toViewModelError())
                    }
                }
                .addTo(disposables)
    }

    override fun retry() {
        loadGuests()
    }

    override fun selectAll(selected: Boolean) {
        // Only subItems of the displayed groups are changed; guests hidden by the current filter
        // keep their selection state.
        filteredGroups.flatMap { it.subItems }.forEach { (it as GuestItem).guest.isSelected = selected }
        postContent(GuestListState.RefreshList(filteredGroups, updateList = true))
    }

    override fun deselectGuest(guest: Guest) {
        guest.isSelected = false
        postContent(GuestListState.RefreshList(filteredGroups, updateList = true))
    }

    override fun filterGuests(query: String) {
        // The old contents are cleared first because both branches rebuild the list from
        // allGroups.
        filteredGroups.clear()
        isFiltering = query.isNotEmpty()
        when {
            query.isEmpty() -> {
                // The else branch overwrites subItems, so each group's subItems are refreshed
                // before the unfiltered list is reposted.
                allGroups.forEach { it.refreshSubItems() }
                filteredGroups.addAll(allGroups)
                postContent(GuestListState.AllGuests(filteredGroups))
            }
            else -> {
                allGroups.forEach { group ->
                    val filteredItems = group.items.filter {
                        (it as GuestItem).guest.fullName.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
                    }

                    // Groups with no match are left out of the display, and their subItems are not
                    // reassigned.
                    if (filteredItems.isNotEmpty()) {
                        group.subItems = filteredItems
                        filteredGroups.add(group)
                    }
                }
                postContent(GuestListState.FilteredGuests(filteredGroups))
            }
        }
    }

    fun addSelectedGuests() {
        // The ids are read before Loading is posted and are sent as they stand, which includes
        // guests hidden by a filter.
        val guestIds = selectedGuestIds
        postLoading()

        addGuestsToEventUC.updateGuestAttendance(eventId, guestIds)
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Success -> Success(it.value)
                    is Failure -> Failure(it.error)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        // On success only EmptyState is posted; allGroups and the selection flags
                        // are left as they were.
                        postContent(GuestListState.EmptyState)
                    }
                    is Failure -> postError(result.error.toViewModelError())
                }
            }
            .addTo(disposables)
    }

    override fun confirmSelection() {
        addSelectedGuests()
    }
}
