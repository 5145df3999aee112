/*
 * Loads a guest list through Rx use cases, groups the guests for the selected tab and publishes
 * the screen state, tab list and events through LiveData. refreshGuestList fetches and caches the
 * response, then buildState groups the cached guests by group, attendance status, menu, table or
 * list. Moving guests triggers a fresh load, while an inline save adds the new guest to the cached
 * list and rebuilds the state locally. A Waiting action in viewState acts as a busy flag, so a
 * move or refresh that starts while one is pending is dropped. Every subscription goes into the
 * delegate's CompositeDisposable, which is disposed in onCleared.
 */
package app.guestlist.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guestlist.items.GuestListGroupItem
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import guest.group.GuestGroupError
import guest.group.GuestGroupRepository
import guest.home.usecase.GuestHomeSource
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeltaNix
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.guestinfo.FormInfoGuest
import rsvp.RsvpError
import rsvp.RsvpFlagSource
import app.guest.save.SaveGuestError
import app.guest.save.SaveGuestSource
import app.guestlist.action.GuestListAction
import app.guestlist.action.GuestListError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

class GuestListViewModel(
	private val preferencesKeySuffix: String,
	private val hasToShowTableTab: Boolean,
	private val hasEventGuests: Boolean,
	private val getAllGuestsUC: GuestHomeSource,
	private val preferenceProvider: PreferencesProvider,
	private val moveGuestToGroupUC: GuestGroupRepository,
	private val getEmailConfirmationUC: RsvpFlagSource,
	private val saveGuestUC: SaveGuestSource,
	private val analyticsUtils: AnalyticsUtils,
	private val showInputAddGuest: Boolean
) : ViewModel(), GuestListView, Disposer {
	/**
	 * Holds the last successful response. It is null until the first load succeeds, and while it
	 * is null buildState returns an Error. saveGuest also appends new guests to its guestList.
	 */
	override var response: GuestListResponse? = null
	/**
	 * Disposables and schedulers are forwarded through getters, so every subscription here shares
	 * the delegate's single composite and scheduler pair.
	 */
	private val rxDelegate: RxViewModelDelegate = RxViewModelDelegate()
	override val disposables: CompositeDisposable get() = rxDelegate.disposables
	override val subscribeScheduler: Scheduler get() = rxDelegate.subscribeScheduler
	override val observeScheduler: Scheduler get() = rxDelegate.observeScheduler

	private val stateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData() }
	private val eventsLiveData: MutableLiveData<List<WeltaNix>> by lazy { MutableLiveData() }
	/**
	 * Stays empty until the first buildState posts the visible tabs.
	 */
	private val tabsLiveData: MutableLiveData<List<EventDetailViewType>> by lazy {
		MutableLiveData(
			listOf()
		)
	}
	private val selectedTabLiveData: MutableLiveData<EventDetailViewType> by lazy {
		MutableLiveData(
			EventDetailViewType.GROUPS
		)
	}
	override val viewState: MutableLiveData<ViewState> get() = stateLiveData
	override fun isEditable(): Boolean = showInputAddGuest

	override val eventDetailViewTypeList: MutableLiveData<List<EventDetailViewType>> get() = tabsLiveData
	override val guestEvents: MutableLiveData<List<WeltaNix>> get() = eventsLiveData
	override val eventDetailViewType: MutableLiveData<EventDetailViewType> get() = selectedTabLiveData
	private val hasResponse: Boolean get() = response != null
	/**
	 * True only while viewState holds Content wrapping a Waiting action. Any loaded, error or move
	 * result stored afterwards clears it.
	 */
	private val isLoading: Boolean
		get() = (viewState.value as? ViewState.Content<*>)?.value as? GuestListAction.Waiting != null
	private val eventGuestsEnabled: Boolean = hasEventGuests
	/**
	 * Posts an AddGuest action carrying the guest id. buildState passes it as onAddClick only when
	 * isEditable() is false.
	 */
	private val scrollToGuestCallback: (guestId: Int?) -> Unit =
		{ viewState.postValue(ViewState.Content(GuestListAction.AddGuest(it))) }
	/**
	 * Saves a guest name typed inline into the group the row belongs to.
	 */
	private val scrollToGroupCallback: (groupId: Int?, guestName: String) -> Unit = { groupId, guestName ->
		saveGuest(guestName, groupId)
	}

	private fun setLoading(showLoader: Boolean = true) {
		stateLiveData.postValue(ViewState.Content(GuestListAction.Waiting(showLoader)))
	}

	override fun updateGuests(guestsToMove: List<Guest>, targetGroupId: Int) {
		// A second move while a request is pending is ignored rather than queued.
		if (isLoading) return
		setLoading()
		// Errors are turned into a Failure value, so the subscriber always receives a Result and
		// the stream never terminates with an error.
		moveGuestToGroupUC.addGuestsToGroup(guestsToMove.map { it.id }, targetGroupId)
			.onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
			.subscribeOn(subscribeScheduler)
			.map { acceptMoveState(it) }
			.observeOn(observeScheduler)
			.subscribe {
				stateLiveData.value = it
				if (it is ViewState.Content<*>) {
					// Runs only on success. The stored state is no longer Waiting at this point,
					// so the refresh guard lets this reload through and it scrolls to the target
					// group.
					refreshGuestList(scrollToGroupId = targetGroupId)
				}
			}
			.addTo(disposables)
	}

	override fun showEventDetail(tab: EventDetailViewType) {
		// Selecting the current tab again does nothing. Otherwise the state is rebuilt from the
		// cached response without fetching.
		if (eventDetailViewType.value != tab) {
			selectedTabLiveData.value = tab
			stateLiveData.postValue(buildState(tab))
		}
	}

	override fun retry() {
		refreshGuestList()
	}

	override fun refreshGuestList(
		showLoading: Boolean,
		scrollToGuestId: Int?,
		scrollToGroupId: Int?
	) {
		if (isLoading) return
		setLoading(showLoading)
		getAllGuestsUC.fetchHome(GuestListResponse::class)
			.onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
			.subscribeOn(subscribeScheduler)
			.doOnSuccess {
				if (it is Success) {
					// doOnSuccess runs before map assigns response, so the tracking script is sent
					// only on the first successful load.
					if (!hasResponse) {
						analyticsUtils.trackInWebView(it.value.trackingInfo.javascript)
					}
					onGuestListLoaded()
				}
			}
			.map {
				// A failure becomes an Error. A success is cached first and then built for the
				// current tab, falling back to GROUPS.
				when (it) {
					is Failure -> ViewState.Error(handleError(it.error, null))
					is Success -> {
						response = it.value
						buildState(
							eventDetailViewType.value ?: DEFAULT_VIEW_TYPE,
							scrollToGuestId,
							scrollToGroupId
						)
					}
				}
			}
			.observeOn(observeScheduler)
			.subscribe({ stateLiveData.value = it }, { it.printStackTrace() })
			.addTo(disposables)
	}

	private fun buildState(
		viewType: EventDetailViewType,
		scrollToGuestId: Int? = null,
		scrollToGroupId: Int? = null
	): ViewState {
		// The local copy shadows the property, so the rest of the method works on one non-null
		// snapshot.
		val response = response ?: return ViewState.Error(NullPointerException())
		// Each tab pairs its category list with guestList and the Guest property that links a
		// guest to a category. Only GROUPS passes the extra true argument.
		val items: List<GuestListGroupItem> = with(response) {
			when (viewType) {
				EventDetailViewType.GROUPS -> combineGroupsAndGuests(
					groupList,
					guestList,
					Guest::groupId,
					true,
					onAddClick = if (!isEditable()) {
						scrollToGuestCallback
					} else {
						null
					},
					onGuestSaveClickInline = scrollToGroupCallback
				)

				EventDetailViewType.ATTENDANCE -> combineGroupsAndGuests(
					attendanceStatuses,
					guestList,
					Guest::statusId,
					onAddClick = if (!isEditable()) {
						scrollToGuestCallback
					} else {
						null
					},
					onGuestSaveClickInline = scrollToGroupCallback
				)

				EventDetailViewType.MENU -> combineGroupsAndGuests(
					menuList,
					guestList, Guest::menuId,
					onAddClick = if (!isEditable()) {
						scrollToGuestCallback
					} else {
						null
					},
					onGuestSaveClickInline = scrollToGroupCallback
				)

				EventDetailViewType.SEATING_CHART -> combineGroupsAndGuests(
					tableList,
					guestList,
					Guest::tableId,
					onAddClick = if (!isEditable()) {
						scrollToGuestCallback
					} else {
						null
					},
					onGuestSaveClickInline = scrollToGroupCallback
				)

				EventDetailViewType.LISTS -> combineGroupsAndGuests(
					list,
					guestList,
					Guest::listId,
					onAddClick = if (!isEditable()) {
						scrollToGuestCallback
					} else {
						null
					},
					onGuestSaveClickInline = scrollToGroupCallback
				)
			}
		}.toMutableList()

		// LISTS is never offered as a tab. SEATING_CHART is included only when hasToShowTableTab
		// is set.
		val newTabs = if (hasToShowTableTab) EventDetailViewType.values().filter { it != EventDetailViewType.LISTS }
		else EventDetailViewType.values().filter {
			it != EventDetailViewType.LISTS && it != EventDetailViewType.SEATING_CHART
		}
		tabsLiveData.postValue(newTabs)
		guestEvents.postValue(response.eventList ?: emptyList())
		// A guest id takes precedence over a group id. With neither, -1 is used as the scroll
		// position.
		val searchPosition = when {
			scrollToGuestId != null -> items.getGuestFlatPosition(scrollToGuestId)
			scrollToGroupId != null -> items.getGroupFlatPosition(scrollToGroupId)
			else -> -1
		}
		return ViewState.Content(
			GuestListAction.Loaded(
				items,
				response.banner,
				showOnBoarding = shouldShowOnboarding(response.showOnboarding),
				scrollToPosition = searchPosition,
				response.iconUrl,
				response.totalGuests,
				response.totalAttending,
				response.totalDeclined
			)
		)
	}

	/**
	 * Returns true only the first time the remote flag is true for this key suffix. First call:
	 * visitedBefore is false, so the flag is written and true is returned. Any later call reads
	 * true and returns false. When the remote flag is false, preferences are neither read nor
	 * written.
	 */
	fun shouldShowOnboarding(remoteShowOnBoarding: Boolean): Boolean {
		return if (remoteShowOnBoarding) {
			val visitedBefore: Boolean = preferenceProvider.getBoolean(
				FLAGS,
				"guest_list_visited_$preferencesKeySuffix"
			)
			if (!visitedBefore)
				preferenceProvider.putBoolean(
					FLAGS,
					"guest_list_visited_$preferencesKeySuffix",
					true
				)
			!visitedBefore
		} else false
	}

	override fun canAddGuest() = eventGuestsEnabled

	override fun showMessage(label: String) {
		// Builds an event from the fixed category and action plus the given label, and sends its
		// script only when that script is not empty.
		val data = GoogleAnalyticsEvent(
			ANALYTICS_CATEGORY,
			ANALYTICS_ACTION,
			label,
			1,
			0
		).javascript
			.takeIf { it.isNotEmpty() }
		data?.let {
			analyticsUtils.trackInWebView(it)
		}
	}

	override fun showEmailConfirmation(options: MessageOptions?) {
		// The flag is fetched per preferencesKeySuffix. Any thrown error is wrapped as
		// RsvpError.CauseError, which handleError maps to a MessageError.
		getEmailConfirmationUC.fetchFlag(preferencesKeySuffix)
			.onErrorResumeNext { Single.just(Failure(RsvpError.CauseError(it))) }
			.subscribeOn(subscribeScheduler)
			.map {
				when (it) {
					is Failure -> ViewState.Error(handleEmailError(it.error, options))
					is Success -> ViewState.Content(
						GuestListAction.EmailConfirmed(
							options,
							it.value
						)
					)
				}
			}
			.observeOn(observeScheduler)
			.subscribe { stateLiveData.value = it }
			.addTo(disposables)
	}

	/**
	 * Without options the error is reduced to EmptyError, whatever the cause.
	 */
	private fun handleEmailError(error: ErrorResponse, options: MessageOptions?) =
		when {
			options == null -> GuestListError.EmptyError
			else -> handleError(error, options)
		}

	/**
	 * Only the two cause errors are translated, and every other ErrorResponse is passed through
	 * unchanged.
	 */
	private fun handleError(error: ErrorResponse, options: MessageOptions?) =
		when (error) {
			is RsvpError.CauseError -> GuestListError.MessageError(options)
			is GuestGroupError.GroupCauseError -> GuestListError.GroupError()
			else -> error
		}

	override fun disposeSubscriptions() = rxDelegate.disposeSubscriptions()

	override fun onCleared() {
		// After this, any subscription added to the same composite is disposed as soon as it is
		// added.
		disposables.dispose()
		super.onCleared()
	}

	override fun <T : Any> observeWith(
		observable: Observable<T>,
		observeScheduler: Scheduler,
		subscribeScheduler: Scheduler?,
		action: (T) -> Unit
	) {
		rxDelegate.observeWith(observable, observeScheduler, subscribeScheduler, action)
	}

	/**
	 * The whole Success result is wrapped as Content. updateGuests only checks that the state is
	 * Content.
	 */
	private fun acceptMoveState(it: Result<Boolean, ErrorResponse>) =
		when (it) {
			is Failure -> ViewState.Error(handleError(it.error, null))
			is Success -> ViewState.Content(it)
		}

	private fun saveGuest(guestName: String, scrollToGroupId: Int?) {
		// A quick inline save with status 0, no events and no RSVP flow flag, placed in the given
		// group.
		val input = SaveGuestInput(
			fullName = guestName,
			statusId = 0,
			addEzRsvpFlowFlag = false,
			eventIds = emptyList(),
			groupId = scrollToGroupId
		)
		saveGuestUC.saveGuest(input, FormInfoGuest::class)
			.onErrorResumeNext { Single.just(Failure(SaveGuestError.NotSaved(it))) }
			.subscribeOn(subscribeScheduler)
			.observeOn(observeScheduler)
			.subscribe {
				when (it) {
					is Failure -> { stateLiveData.value = ViewState.Error(GuestListError.CauseError(it.error)) }
					is Success -> {
						// Built locally from the returned id so the list can be updated without a
						// reload. The group id falls back to 0.
						val newGuest = Guest(
							it.value.id,
							guestName,
							"",
							Guest.Status.PENDING,
							scrollToGroupId ?: 0,
							-1,
							-1,
							-1,
							emptyList(),
							null,
							false
						)
						// If nothing has been loaded yet, nothing is appended and buildState
						// yields an Error.
						response?.guestList?.add(newGuest)
						// setValue applies the rebuilt list at once, passing the new guest's id so
						// it wins the scroll position. The SaveGuest action is posted afterwards
						// and replaces it later on the main thread.
						stateLiveData.setValue(
							buildState(
								eventDetailViewType.value ?: DEFAULT_VIEW_TYPE,
								it.value.id,
								scrollToGroupId ?: 0
							)
						)
						stateLiveData.postValue(ViewState.Content(GuestListAction.SaveGuest(guestName)))
					}
					else -> {}
				}
			}.addTo(disposables)
	}

	companion object {
		private val DEFAULT_VIEW_TYPE = EventDetailViewType.GROUPS
		private const val ANALYTICS_CATEGORY = "PlanningToolsAuthed"
		private const val ANALYTICS_ACTION = "a-click"
		private const val FLAGS = "Flags"
		/**
		 * Every status except NONE, wrapped as the categories for the ATTENDANCE tab.
		 */
		private val attendanceStatuses =
			Guest.Status.values().mapNotNull { if (it != Guest.Status.NONE) GuestStatus(it) else null }
	}
}
