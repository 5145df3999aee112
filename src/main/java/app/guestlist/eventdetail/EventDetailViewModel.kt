/*
 * Drives an event's detail screen: it loads the event detail once, caches it in response, and
 * rebuilds the guest sections for whichever tab is selected, publishing each result as a ViewState
 * on viewState. reload fetches the event settings, which decide the tabs offered through items,
 * while setViewType switches tabs from the cached response without a new request. The move methods
 * send guests to a list, group or menu, publish that result, then re-fetch the detail with the
 * target id so the view can scroll to it. A loading flag, set through the main-thread handler,
 * makes getDetail, updateGuests and moveGuestsToMenu return early while a load is under way. Every
 * Rx chain is added to compositeDisposable, which onCleared disposes.
 */
package app.guestlist.eventdetail

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ErrorResponse.Unexpected
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import eventdetail.EventDetailUseCase
import guest.events.form.EventFormErrorResponse.EventFormCauseError
import guest.events.form.EventFormUseCase
import guest.group.GuestGroupError.GroupCauseError
import guest.group.GuestGroupRepository
import guest.menu.usecase.GuestMenuSource
import guest.menu.usecase.MenuError.NotMovedError as MenuCauseError
import guestlist.GuestListError.NotMoved as NotMovedError
import guestlist.GuestListRepository
import guestlist.events.ErrorResult
import guestlist.events.GuestListEvent
import app.guestlist.items.GuestListItem
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest.Status.NONE
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType.ATTENDANCE
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType.GROUPS
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType.LISTS
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType.MENU
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType.SEATING_CHART
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus
import io.reactivex.rxjava3.core.Single
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

/**
 * eventId is sent with the detail, settings, list and menu requests; showInputAddGuest only feeds
 * isEditable.
 */
class EventDetailViewModel(
    private val eventId : Int,
    private val getEventUseCase: EventDetailUseCase,
    private val getEventSettingsUseCase: EventFormUseCase,
    private val moveGuestToGroupUseCase: GuestGroupRepository,
    private val moveGuestToListUseCase: GuestListRepository,
    private val moveGuestToMenuUseCase: GuestMenuSource,
    private val analyticsUtils: AnalyticsUtils,
    private val showInputAddGuest: Boolean,
) : ViewModel(), EventDetailView, Disposer by RxViewModelDelegate() {

    /**
     * Last successful detail, null until the first success; buildViewState returns
     * Error(NullPointerException) while it is null, and getDetail tracks analytics only while it
     * is still null.
     */
    override var response: EventDetailResponse? = null

    private fun hasResponse() = response != null

    /**
     * Loading states go through this handler because isLoading can be set from the subscribe
     * thread, for example by getDetail called inside assignGuests' doOnSuccess.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // True while a loading state is waiting to be delivered to the main thread
    @Volatile
    private var loadingPending = false

    // True while the current view state is a loading state
    private var isLoading: Boolean
        get() = loadingPending ||
            (viewState.value as? ViewState.Content<*>)?.value is GuestListEvent.LoadingState
        /**
         * loadingPending is raised before posting so the getter reports loading at once, before
         * the main thread delivers the state. The getter checks only the type, so
         * LoadingState(false) also counts as loading until another view state replaces it.
         */
        private set(loading) {
            loadingPending = true
            mainHandler.post {
                viewState.value = ViewState.Content(GuestListEvent.LoadingState(loading))
                loadingPending = false
            }
        }

    /**
     * Never changes, so canAddGuest always returns true.
     */
    private val enabled = true

    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }
    /**
     * Starts on GROUPS, which getDetail also uses when no tab is set.
     */
    override val viewType: MutableLiveData<EventDetailViewType> by lazy { MutableLiveData(GROUPS) }
    /**
     * Stays empty until reload delivers settings.
     */
    override val items: MutableLiveData<List<EventDetailViewType>> by lazy { MutableLiveData(emptyList()) }

    /**
     * Keeps enum order and drops only tabs switched off in settings: with the menu disabled and
     * tables enabled, every value except MENU remains. postValue is used because this runs inside
     * reload's map on the subscribe thread.
     */
    private fun updateTabs(settings: EventFormInfo.Settings) {
        val updatedTabs = EventDetailViewType.values().toList()
            .filterNot {
                (it == MENU && !settings.isMenuEnabled) || (it == SEATING_CHART && !settings.isTableEnabled)
            }
        items.postValue(updatedTabs)
    }

    override fun retry() {
        getDetail()
    }

    /**
     * Rebuilds from the cached response with no request and no scroll target, so scrollToPosition
     * is -1 and items animate. Setting the tab that is already shown does nothing.
     */
    override fun setViewType(tab: EventDetailViewType) {
        // Don't scroll to "scrollToGuest" again when tab is changed
        if (viewType.value != tab) {
            viewType.value = tab
             viewState.postValue(buildViewState(tab, false))
        }
    }

    override fun reload() {
        // Stream errors become Failure(EventFormCauseError), which toViewModelError wraps as
        // ErrorResult.EventFormError; a success updates the tabs first, then emits
        // EventFormInfoReceived.
        getEventSettingsUseCase.fetchEventForm(eventId, EventFormInfo::class)
            .onErrorResumeNext { Single.just(Failure(EventFormCauseError(it))) }
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> {
                        updateTabs(it.value.settings)
                        ViewState.Content(GuestListEvent.EventFormInfoReceived(it.value))
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    companion object {
        /**
         * Every guest status except NONE, in enum order, forms the sections of the ATTENDANCE tab.
         */
        private val guestStatuses: List<GuestStatus> = Guest.Status.values()
            .mapNotNull { status -> status.takeIf { it != NONE }?.let { GuestStatus(it) } }
    }

    override fun getDetail(showLoading: Boolean, guestPosition: Int?, groupPosition: Int?) {
        // While a load is pending or shown, repeat calls are dropped rather than queued.
        if (isLoading) return
        isLoading = showLoading
        getEventUseCase.fetchEventDetail(eventId, EventDetailResponse::class)
            .onErrorResumeNext { Single.just(Failure(Unexpected(it))) }
            .subscribeOn(subscribeScheduler)
            .doOnSuccess {
                // doOnSuccess runs before map stores response, so hasResponse is still false on
                // the first success and tracking fires only then.
                if (it is Success && !hasResponse()) {
                    analyticsUtils.trackInWebView(it.value.trackingInfo.javascript)
                }
            }
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> {
                        // Cached so setViewType can rebuild other tabs without fetching.
                        response = it.value
                        val type = viewType.value ?: GROUPS
                        // isInitialViewState true sets needsGetSettings and turns item animation
                        // off.
                        buildViewState(type, true, guestPosition, groupPosition)
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /**
     * Pairs the tab's section list with the guest field that assigns a guest to it, with
     * scrollPositionCallback as the add action. The GROUPS tab also keeps only items whose
     * sub-items include a GuestListItem with a non-null group; items without sub-items are
     * dropped.
     */
    private fun buildViewState(
        viewType: EventDetailViewType,
        isInitialViewState: Boolean = false,
        guestPosition: Int? = null,
        groupPosition: Int? = null
    ) = response?.let { response ->
        val guestList = when (viewType) {
            GROUPS -> combineGroupsAndGuests(response.groupList, response.guestList, Guest::groupId,
                    onAddClick = scrollPositionCallback, eventId = eventId)
                .filter { item ->
                    item.subItems?.filterIsInstance<GuestListItem>()?.any { it.group != null }
                        ?: false
                }
            ATTENDANCE -> combineGroupsAndGuests(
                guestStatuses,
                response.guestList,
                Guest::statusId,
                onAddClick = scrollPositionCallback,
                eventId = eventId)
            MENU -> combineGroupsAndGuests(response.menuList, response.guestList,
                Guest::menuId,
                onAddClick = scrollPositionCallback, eventId = eventId)
            SEATING_CHART -> combineGroupsAndGuests(response.tableList, response.guestList,
                Guest::tableId,
                onAddClick = scrollPositionCallback, eventId = eventId)
            LISTS -> combineGroupsAndGuests(response.listList, response.guestList,
                Guest::listId,
                onAddClick = scrollPositionCallback, eventId = eventId)
        }.toMutableList()
        // guestPosition takes precedence over groupPosition; -1 means no scrolling. The move
        // methods pass the target section id as groupPosition.
        val scrollTo: Int = when {
            guestPosition != null -> guestList.getGuestFlatPosition(guestPosition)
            groupPosition != null -> guestList.getGroupFlatPosition(groupPosition)
            else -> -1
        }
        val header = response.toHeader()
        val content: GuestListEvent.EventDetailLoaded = GuestListEvent.EventDetailLoaded(
            header,
            guestList,
            banner = response.banner,
            solviLiaBanner = response.solviLiaBanner?.takeIf { it.pendingNumber > 0 },
            needsGetSettings = isInitialViewState,
            animateItems = !isInitialViewState,
            scrollToPosition = scrollTo,
        )
        ViewState.Content(content)
    } ?: ViewState.Error(NullPointerException())


    /**
     * Add rows call this to request the add-guest form for their section's id; null for the
     * ungrouped section.
     */
    private val scrollPositionCallback: (Int?) -> Unit = {
        viewState.postValue(ViewState.Content(GuestListEvent.AddGuest(groupId = it)))
    }

    /**
     * This path has no isLoading guard. On success getDetail runs inside doOnSuccess, on the
     * subscribe thread, before this chain's own result reaches viewState; a failure is mapped to
     * ErrorResult.MoveGuestsError and the detail is not re-fetched.
     */
    override fun assignGuests(guestsToMove: List<Guest>, groupToSaveId: Int) {
        moveGuestToListUseCase.moveGuests(guestsToMove.map(Guest::id), groupToSaveId, eventId)
            .onErrorResumeNext { Single.just(Failure(NotMovedError(it))) }
            .subscribeOn(subscribeScheduler)
            .doOnSuccess { if (it is Success) getDetail(groupPosition = groupToSaveId) }
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> ViewState.Content(it)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /** The guests leave the section they are in for the event's unassigned guests. */
    override fun unassignGuests(guests: List<Guest>, fromGroupId: Int) =
        assignGuests(guests, GuestListGroup.unassignedGroupId())

    override fun updateGuests(guestsToMove: List<Guest>, groupToSaveId: Int) {
        // Blocks a second move or a detail load from starting while one is in flight.
        if (isLoading) return
        isLoading = true
        // Unlike the list and menu moves, this call is not given eventId.
        moveGuestToGroupUseCase.addGuestsToGroup(guestsToMove.map(Guest::id), groupToSaveId)
            .onErrorResumeNext { Single.just(Failure(GroupCauseError(it))) }
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> ViewState.Content(it)
                }
            }
            .observeOn(observeScheduler)
            .subscribe {
                // Replacing the LoadingState here comes first because getDetail returns early
                // while viewState still holds one. Only a Content result triggers the reload; an
                // Error stays shown.
                viewState.value = it
                if (it is ViewState.Content<*>) getDetail(groupPosition = groupToSaveId)
            }
            .addTo(compositeDisposable)
    }

    override fun moveGuestsToMenu(guestsToMove: List<Guest>, groupToSaveId: Int) {
        if (isLoading) return
        isLoading = true
        // Same guard, error wrapping and reload order as updateGuests, with MenuCauseError as the
        // failure.
        moveGuestToMenuUseCase.assignGuestsToMenu(guestsToMove.map(Guest::id), groupToSaveId, eventId)
            .onErrorResumeNext { Single.just(Failure(MenuCauseError(it))) }
            .subscribeOn(subscribeScheduler)
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toViewModelError())
                    is Success -> ViewState.Content(it)
                }
            }
            .observeOn(observeScheduler)
            .subscribe {
                viewState.value = it
                if (it is ViewState.Content<*>) getDetail(groupPosition = groupToSaveId)
            }
            .addTo(compositeDisposable)
    }

    private fun EventDetailResponse.toHeader() =
        EventDetailHeader(iconUrl, title, totalGuests, totalAttending, totalDeclined)

    // Wraps use case errors into the errors the view handles
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (this) {
        is EventFormCauseError -> ErrorResult.EventFormError(this)
        is GroupCauseError, is NotMovedError, is MenuCauseError -> ErrorResult.MoveGuestsError(this)
        else -> this
    }

    override fun canAddGuest() = enabled

    override fun isEditable(): Boolean = showInputAddGuest

    /**
     * Disposing stops pending chains, so no subscriber writes to viewState after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
