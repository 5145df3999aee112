/*
 * Shows one event's guests as a single recycler list and turns taps on it, on the toolbar and on
 * list items into dialogs that add, edit, move or select guests and their groupings. The event id
 * is kept in the fragment arguments and passed to the Koin-injected view models. viewModel drives
 * the screen through viewState: observeViewState unpacks it into renderViewState, and loaded data
 * goes to updateAdapterItems, which rebuilds the whole item list each time. The dialogs are shown
 * on childFragmentManager, and most of them call viewModel.loadEventDetail when they finish, so
 * the list is rebuilt from fresh data. Snackbars report results and post shown and dismissed
 * events to the shared SharedEvents view model.
 */
package app.eventdetail

import app.nordano.NordaNoDialogFragment
import guestlist.adapter.GuestListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.movetable.MoveTableDialog as AssignTablesDialog
import app.inputform.ItemPickerBottomSheet as OptionsBottomSheet
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showInCustomPosition
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import eu.davidea.flexibleadapter.items.IFlexible
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.guestlist.sheets.ConfirmationBottomSheet as ConfirmationDialog
import contacts.importer.ContactsImportDialog as ImportContactsDialog
import app.ui.toast.Event
import bif.form.BifEditDialog as NameFormDialog
import app.guestlist.selection.GuestGroupSelection as GuestGroupOptions
import guestlist.viewmodel.GuestGroupContract
import quarilin.QuariLinDialogFragment as GuestFormDialog
import app.guestlist.items.GuestListItem
import guestpicker.GuestPickerDialog
import bridavex.BridaVexDialog as GuestSelectionBottomSheet
import guestlist.items.ButtonItem as AddGuestEmptyItem
import guestlist.items.BannerItem
import guestlist.items.EventDetailHeaderItem
import guestlist.items.TabsItem
import guestlist.items.GuestListGroupItem as GuestSectionItem
import guestlist.items.TitleItem as InfoBannerItem
import guestlist.items.SolviLiaBannerItem
import app.guestlist.GuestListContract
import app.guestmenu.viewmodel.GuestMenuActions
import app.navigation.deep.PlannerDeepNavigationController as Navigator
import net.wellavik.planner.R
import net.wellavik.planner.multi.guestlist.databinding.FragmentEventDetailBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.AddGuestOption
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestMenu
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import inputform.InputFormItem as OptionItem
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.solvilia.SolviLiaDialogFragment as RemoveGuestsDialog
import guestlist.addguest.view.AddGuestFragment as GuestSaveConfirmationDialog
import events.SharedEvents
import share.ShareBottomSheet as ShareLinkDialog
import guestlist.events.ErrorResult as EventDetailError
import guestlist.events.GuestListEvent as EventDetailState
import guestlist.model.AssignTablesParams
import app.guestlist.addtable.AddTableFragment as TableFormDialog
import app.guestlist.eventdetail.EventDetailView

class EventDetailFragment : Fragment(), DeepScreen, DeepNavigationController.Callback {
	/**
	 * Set only by newInstance. It is invoked after every EventDetailLoaded render with the
	 * response's tracking url, which may be null, so it can receive the same url many times.
	 */
	private var trackingUrlListener: ((String?) -> Unit)? = null
	/**
	 * Non-null only between onCreateView and onDestroyView. Every view access goes through ?., so
	 * a callback that arrives after the view is gone does nothing.
	 */
	private var binding: FragmentEventDetailBinding? = null
	/**
	 * Guard that lets only one guest form be opened at a time. showAddGuestDialog sets it, and
	 * only the form's first callback clears it.
	 */
	private var groupRequestPending: Boolean = false
	/**
	 * Invoked after contacts are imported successfully and after the secondary action of the
	 * header item's dialog.
	 */
	var onCompleted: (() -> Unit)? = null
	/**
	 * Read from the arguments on each access, with -1 when the key is missing. requireArguments
	 * throws if the fragment was built without an arguments bundle.
	 */
	private val eventId: Int get() = requireArguments().getInt("eventId", -1)
	private val pendingGuestIds = mutableListOf<String>()
	/**
	 * Injected without parameters. It serves as the view model of the group name dialog in
	 * showGroupDialog.
	 */
	val sharedViewModel: GuestGroupContract by inject()
	/**
	 * Koin's inject is lazy, so parametersOf(eventId) is read on first access, from the arguments
	 * newInstance sets.
	 */
	val menuViewModel: GuestMenuActions by inject { parametersOf(eventId) }
	val listViewModel: GuestListContract by inject { parametersOf(eventId) }
	val viewModel: EventDetailView by inject { parametersOf(eventId) }
	private val uiEventViewModel: SharedEvents by inject()
	/**
	 * The single adapter instance. setupRecyclerAndSwipe attaches it to the recycler and
	 * deselectAllGuests notifies it. updateAdapterItems reaches it through the recycler instead.
	 */
	val adapter: GuestListAdapter by inject { parametersOf() }
	private val navigator: Navigator by inject()

	/**
	 * Action of the info banner, which updateAdapterItems adds only for the MENU, SEATING_CHART
	 * and LISTS tabs. Each of those opens the matching create dialog with no entity, and any other
	 * tab does nothing.
	 */
	private val onBannerAction: () -> Unit = {
		when (viewModel.viewType.value) {
			EventDetailViewType.MENU -> showMenuDialog()
			EventDetailViewType.SEATING_CHART -> showTableDialog()
			EventDetailViewType.LISTS -> showListDialog()
			else -> {}
		}
	}

	/**
	 * A non-null url is posted as a one-shot Event on openUrl. A null url posts nothing.
	 */
	private val onBannerDismiss: (String?) -> Unit = {
		it?.let { url -> uiEventViewModel.openUrl.value = Event(url) }
	}

	private val onGuestSelectionChanged: (EventDetailViewType) -> Unit = {
		viewModel.changeViewType(it)
	}

	/**
	 * The binding is inflated with attachToRoot false, because the fragment attaches the returned
	 * root itself.
	 */
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = FragmentEventDetailBinding.inflate(inflater, container, false)
		.apply { binding = this }
		.root

	/**
	 * The binding is dropped before the view is destroyed, so it holds no views after that point.
	 */
	override fun onDestroyView() {
		binding = null
		super.onDestroyView()
	}

	/**
	 * The order matters. setupViews attaches the adapter and listeners before any state is
	 * observed, and the load request comes last, so the first state renders into a recycler that
	 * is already configured.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupViews()
		observeViewState()
		viewModel.loadEventDetail()
	}

	/**
	 * Each return to this screen posts a refresh event on the shared view model.
	 */
	override fun onReturnFromScreen(isChangingTab: Boolean, isComingFromTab: Boolean) {
		super.onReturnFromScreen(isChangingTab, isComingFromTab)
		uiEventViewModel.refresh.postValue(Event(true))
	}

	/**
	 * Sum of the bottom navigation height and the snackbar margin, so snackbars appear above the
	 * bottom bar.
	 */
	private fun getSnackbarYOffset(): Float {
		return resources.getDimension(R.dimen.bottom_navigation_height) + resources.getDimension(R.dimen.snackbar_margin)
	}

	// A new callback is created for every snackbar
	private val snackbarCallback: Snackbar.Callback
		get() = object : Snackbar.Callback() {
			// Both overrides post a one-shot Event(true), letting other screens react to snackbar
			// visibility.
			override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
				super.onDismissed(transientBottomBar, event)
				uiEventViewModel.snackbarDismissed.postValue(Event(true))
			}

			override fun onShown(transientBottomBar: Snackbar?) {
				super.onShown(transientBottomBar)
				uiEventViewModel.snackbarShown.postValue(Event(true))
			}
		}

	/**
	 * Handles the two toolbar menu items and returns true for them. Any other item returns false,
	 * so it is left to other handlers.
	 */
	private fun setupToolbar(toolbar: MaterialToolbar) {
		toolbar.setSafeOnMenuItemClickListener {
			when (it.itemId) {
				R.id.action_select_guest -> {
					// The picker opens only when a response with a guest list has loaded. The
					// click is consumed either way.
					viewModel.response?.guestList?.let { guestList ->
						showSelectGuestsDialog(guestList)
					}
					true
				}

				R.id.action_add_guest -> {
					// A positive count of not-added guests opens the save confirmation first. A
					// null response, a null count or 0 falls through the elvis to the add-guest
					// options sheet. For example, 3 pending guests opens the confirmation and 0
					// opens the options.
					viewModel.response?.numberOfNotAddedGuests?.takeIf { number -> number > 0 }?.let {
						showGuestSaveConfirmation()
					} ?: showAddGuestOptionsDialog()
					true
				}

				else -> false
			}
		}
		toolbar.setNavigationIcon(R.drawable.ic_back)
		toolbar.setNavigationContentDescription(R.string.back)
		toolbar.setNavigationOnClickListener {
			navigator.goToPreviousFragment()
		}
		// A tap on the toolbar itself scrolls the list back to the first item and expands the app
		// bar.
		toolbar.setSafeOnClickListener {
			binding?.recyclerView?.scrollToPosition(0)
			binding?.appBar?.setExpanded(true)
		}
	}

	private fun setupViews() {
		// Passes the toolbar to setupToolbar as the receiver of apply. Nothing runs if there is no
		// binding.
		binding?.toolbar?.apply(::setupToolbar)
		setupRecyclerAndSwipe()
		// The connection error view is bound to viewModel and to this fragment as lifecycle owner.
		binding?.connectionError?.bindLifecycle(viewModel, this)
	}

	private fun observeViewState() {
		viewModel.viewState.observe(viewLifecycleOwner) {
			// The error view is hidden on every state change. Only the Error branch shows it
			// again.
			binding?.connectionError?.hide()

			when (it) {
				is ViewState.Loading -> {
					binding?.loading?.visible()
					binding?.swipeRefresh?.isRefreshing = false
				}

				is ViewState.Content<*> -> {
					val viewState = it.value
					// Only Content carrying an EventDetailState is rendered. Any other content
					// value is ignored.
					if (viewState is EventDetailState) {
						renderViewState(viewState)
					}
				}

				is ViewState.Error<*> -> {
					binding?.loading?.gone()
					binding?.swipeRefresh?.isRefreshing = false
					handleErrorResponse(it.error)
				}

				else -> {}
			}
		}
	}

	private fun handleErrorResponse(it: Throwable) {
		// A failed guest move shows only an error snackbar and keeps the list on screen. Any other
		// error shows the full connection error view, whose flag is true only for
		// ErrorResponse.NoInternet, and the formatter receives the opposite flag.
		if (it is EventDetailError.MoveGuestsError) {
			showSnackbar(R.string.generic_error)
		} else {
			val isHttpError = it is ErrorResponse.NoInternet
			val trackingFormatter = DonutWorryTrackingFormatter()
			val message = trackingFormatter.formatNativeErrorMessage(
				!isHttpError,
				EventDetailFragment::class.java.simpleName,
				null
			)
			binding?.connectionError?.show(isHttpError, message)
		}
	}

	fun renderViewState(state: EventDetailState) {
		when (state) {
			is EventDetailState.LoadingState -> renderLoading(state)
			is EventDetailState.EventDetailLoaded -> {
				// needsGetSettings asks the view model to reload, and the data already received is
				// still rendered below.
				if (state.needsGetSettings) {
					viewModel.reload()
				}
				renderEventDetail(state)
			}

			is EventDetailState.EventFormInfoReceived -> {
				// Shows the list, hides the spinner and stops the pull-to-refresh indicator
				// without changing any items.
				binding?.swipeRefresh?.visible()
				binding?.loading?.gone()
				binding?.swipeRefresh?.isRefreshing = false
			}

			is EventDetailState.AddGuest -> showAddGuestDialog(groupId = state.groupId)
		}
	}

	/**
	 * Sets the collapsing title and announces it through accessibility, then rebuilds the list
	 * from the loaded state.
	 */
	fun renderEventDetail(eventHeader: EventDetailState.EventDetailLoaded) {
		binding?.collapsingToolbar?.apply {
			title = eventHeader.header.title
			val description = getString(R.string.event_detail_title_description, eventHeader.header.title)
			contentDescription = description
			playAccessibilitySpeaker(description)
		}
		updateAdapterItems(
			guests = eventHeader.groupList,
			header = eventHeader.header,
			banner = eventHeader.banner,
			animate = eventHeader.animateItems,
			scrollTo = eventHeader.scrollToPosition
		)
		trackingUrlListener?.invoke(viewModel.response?.trackingInfo?.url)
	}

	fun renderLoading(viewState: EventDetailState.LoadingState) {
		val visibility = if (viewState.showLoading) View.VISIBLE else View.GONE
		// Returns early when the spinner already has the target visibility. Otherwise swipeRefresh
		// is shown exactly when the spinner is hidden.
		if (binding?.loading?.visibility == visibility) {
			return
		}
		binding?.loading?.visibility = visibility
		binding?.swipeRefresh?.visibleOrGone(visibility != View.VISIBLE)
	}

	/**
	 * Builds the list in a fixed order: header, tabs, removal banner, empty-state add item, group
	 * sections, info banner, banner. For example, a header, two groups, the LISTS tab, a banner
	 * and no pending removals give header, tabs, group 1, group 2, info banner, banner: six items.
	 * With no groups, the tabs and banner are left out and the add item takes their place.
	 */
	fun updateAdapterItems(
		guests: List<GuestSectionItem>,
		header: EventDetailHeader?,
		banner: Banner?,
		animate: Boolean,
		scrollTo: Int
	) {
		val currentItems = mutableListOf<IFlexible<*>>()
		val currentHeader = viewModel.viewType.value
		// The empty state depends only on whether there are any group sections.
		val showEmptyState = guests.isEmpty()
		val infoText = when (currentHeader) {
			EventDetailViewType.MENU -> getString(R.string.menu_info)
			EventDetailViewType.SEATING_CHART -> getString(R.string.seating_chart_info)
			EventDetailViewType.LISTS -> getString(R.string.lists_info)
			else -> null
		}

		// The header item is added only when a header exists. Tapping it opens the dialog from
		// openAnalyticsDialogWithListener.
		header?.let { EventDetailHeaderItem(it) { openAnalyticsDialogWithListener() } }
			?.let { currentItems.add(it) }

		// The tabs item is built on every update but added only when there are groups.
		val filterItem = TabsItem(
			viewModel.items,
			viewModel.viewType,
			onGuestSelectionChanged
		)
		if (showEmptyState.not()) {
			currentItems.add(filterItem)
		}

		// The removal banner appears only when the response reports more than zero pending guests.
		// Its action opens showRemoveGuestsDialog.
		viewModel.response?.solviLiaBanner?.takeIf {
			it.pendingNumber > 0
		}?.let {
			SolviLiaBannerItem(it) { showRemoveGuestsDialog() }
		}?.let {
			currentItems.add(it)
		}

		val addGuestEmpty = AddGuestEmptyItem { showAddGuestOptionsDialog() }
		if (showEmptyState) {
			currentItems.add(addGuestEmpty)
		}
		currentItems.addAll(guests)

		if (infoText != null) {
			InfoBannerItem(infoText, onBannerAction).let {
				currentItems.add(it)
			}
		}
		banner?.takeIf {
			showEmptyState.not()
		}?.let {
			BannerItem(it, onBannerDismiss)
		}?.let {
			currentItems.add(it)
		}

		// An immutable snapshot is handed to the adapter.
		val list = currentItems.toList()
		(binding?.recyclerView?.adapter as? GuestListAdapter)?.apply {
			updateItems(list, animate)
			// A negative scrollTo means no scroll. Otherwise it counts from the first group, so
			// scrollTo 1 with the first group at position 2 puts position 3 at the top.
			if (scrollTo >= 0) {
				(binding?.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
					scrollTo + findFirstGroupPosition(),
					0
				)
			}
			// Reassigned on each update, so the selection sheet always receives the latest group
			// list.
			guestSelectedListener = { _, _ ->
				showGuestSelectionDialog(guests)
			}
		}
	}

	fun setupRecyclerAndSwipe() {
		binding?.recyclerView?.apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
			adapter = this@EventDetailFragment.adapter.apply {
				// guestMoveListener opens the guest form with a parent and guest id.
				// groupClickListener opens the edit dialog for the group's type. positionListener
				// opens the form for a group id.
				guestMoveListener = { parentGuestId, guestId ->
					showAddGuestDialog(parentGuestId = parentGuestId, guestId = guestId)
				}
				// DorleNia groups open the table dialog with the guest count, and any other type
				// does nothing.
				groupClickListener = { group, numGuests ->
					when (group) {
						is GuestGroup -> showGroupDialog(group)
						is GuestMenu -> showMenuDialog(group)
						is GuestList -> showListDialog(group)
						is DorleNia -> showTableDialog(group, numGuests)
					}
				}
				positionListener = {
					showAddGuestDialog(groupId = it)
				}
			}
		}

		binding?.swipeRefresh?.apply {
			setColorSchemeColors(
				context.color(R.color.refresh_indicator)
			)
			setOnRefreshListener {
				// Pull-to-refresh reloads with false, while most dialog callbacks call
				// loadEventDetail with no argument.
				viewModel.loadEventDetail(false)
			}
		}
	}

	/**
	 * Clears isSelected on every GuestListItem under each section and then redraws the whole
	 * adapter. The selection sheet calls it when it is dismissed.
	 */
	fun deselectAllGuests(guests: List<GuestSectionItem>) {
		guests.forEach { group ->
			group.subItems?.filterIsInstance(GuestListItem::class.java)?.forEach { item ->
				item.guest?.isSelected = false
			}
		}
		adapter.notifyDataSetChanged()
	}

	/**
	 * A second call while a form is pending returns at once.
	 */
	fun showAddGuestDialog(parentGuestId: Int? = null, guestId: Int? = null, groupId: Int? = null) {
		if (groupRequestPending) {
			return
		}

		groupRequestPending = true

		GuestFormDialog
			.newInstance(
				parentGuestId,
				guestId,
				groupId,
				eventId,
				{
					groupRequestPending = false
				},
				{
					// The form's second callback opens a confirmation sheet. Confirming reopens
					// the form with the same three ids.
					showConfirmAddGuestDialog(parentGuestId, guestId, groupId)
				},
				openFromGroups = false
			)
			.show(childFragmentManager, GuestFormDialog::class.java.simpleName)
	}

	fun showConfirmAddGuestDialog(parentGuestId: Int?, guestId: Int?, groupId: Int?) {
		ConfirmationDialog
			.create({ confirmed ->
				if (confirmed) {
					showAddGuestDialog(parentGuestId, guestId, groupId)
				} else {
					// On decline, a cancellation event is posted and the id list cleared, but only
					// when pendingGuestIds is not empty.
					pendingGuestIds.takeIf { it.isNotEmpty() }?.let {
						uiEventViewModel.selectionCancelled.postValue(Event(true))
						it.clear()
					}
				}
			})
			.show(childFragmentManager, ConfirmationDialog::class.java.simpleName)
	}

	/**
	 * A null menu gives the create title and no delete option, and a non-null menu gives edit mode
	 * with delete. Success reloads the event and shows a success snackbar, and failure shows the
	 * error snackbar.
	 */
	fun showMenuDialog(menu: GuestMenu? = null) {
		val title = getString(if (menu != null) R.string.edit_menu else R.string.new_menu)
		val textFieldHint = getString(R.string.menu_name_hint)
		val menuCreationView = NameFormDialog.create(
			bifEntity = menu,
			viewModel = menuViewModel,
			trackingInfoGenerator = { it.toString() },
			onSuccessCallback = {
				viewModel.loadEventDetail()
				showSuccessSnackbar(R.string.changes_saved)
			},
			onErrorCallback = { showSnackbar(R.string.generic_error) },
			titleText = title,
			hintText = textFieldHint,
			isDeletable = menu != null,
			removeActionTitleText = R.string.delete_menu,
			removeActionMessageText = R.string.cancel,
			removeAlertMessageTitle = R.string.delete_menu_title,
			removeAlertMessageText = R.string.delete_menu_message,
			removeAlertPositiveText = R.string.delete_menu
		)
		menuCreationView.show(childFragmentManager, menuCreationView::class.java.simpleName)
	}

	private fun showSuccessSnackbar(stringResId: Int) {
		val snackbar = activity?.customSnackbar(
			getString(stringResId),
			R.color.snackbar_background,
			R.color.snackbar_text,
			leftIcon = R.drawable.ic_snackbar_success,
			callback = snackbarCallback,
		)
		snackbar?.showInCustomPosition(getSnackbarYOffset())
	}

	fun showTableDialog(table: DorleNia? = null, numGuests: Int? = null) {
		val tableDialog = TableFormDialog.newInstance(eventId, table?.id, numGuests)
		tableDialog.onSaved = { viewModel.loadEventDetail(false) }
		tableDialog.onTableSelected = { viewModel.loadEventDetail(false) }
		tableDialog.onRemoved = { viewModel.loadEventDetail(false) }
		tableDialog.show(childFragmentManager, TableFormDialog::class.java.simpleName)
	}

	fun showListDialog(list: GuestList? = null) {
		val title = getString(if (list != null) R.string.edit_list else R.string.new_list)
		val textFieldHint = getString(R.string.list_name_hint)
		val listCreationView = NameFormDialog.create(
			bifEntity = list,
			viewModel = listViewModel,
			trackingInfoGenerator = { it.toString() },
			onSuccessCallback = {
				viewModel.loadEventDetail()
				showSuccessSnackbar(R.string.changes_saved)
			},
			onErrorCallback = { showSnackbar(R.string.generic_error) },
			titleText = title,
			hintText = textFieldHint,
			isDeletable = list != null,
			removeActionTitleText = R.string.delete_list,
			removeActionMessageText = R.string.cancel,
			removeAlertMessageTitle = R.string.delete_list_title,
			removeAlertMessageText = R.string.delete_list_message,
			removeAlertPositiveText = R.string.delete_list
		)
		listCreationView.show(childFragmentManager, listCreationView::class.java.simpleName)
	}

	/**
	 * Same flow as the menu dialog, but deletion is offered only when the group's canRemove is
	 * true. A null group is never deletable.
	 */
	fun showGroupDialog(group: GuestGroup?) {
		val title = getString(if (group != null) R.string.edit_group else R.string.new_group)
		val textFieldHint = getString(R.string.group_name_hint)
		val groupCreationView = NameFormDialog.create(
			bifEntity = group,
			viewModel = sharedViewModel,
			trackingInfoGenerator = { it.toString() },
			onSuccessCallback = {
				viewModel.loadEventDetail()
				showSuccessSnackbar(R.string.changes_saved)
			},
			onErrorCallback = { showSnackbar(R.string.generic_error) },
			titleText = title,
			hintText = textFieldHint,
			isDeletable = group?.canRemove ?: false,
			removeActionTitleText = R.string.delete_group,
			removeActionMessageText = R.string.cancel,
			removeAlertMessageTitle = R.string.delete_group_title,
			removeAlertMessageText = R.string.delete_group_message,
			removeAlertPositiveText = R.string.delete_group
		)
		groupCreationView.show(childFragmentManager, groupCreationView::class.java.simpleName)
	}

	/**
	 * The move option is off on the ATTENDANCE tab. Selected guests are routed by the current tab,
	 * and any other tab ignores them. Dismissing the sheet clears all selection flags.
	 */
	fun showGuestSelectionDialog(guests: List<GuestSectionItem>) {
		val selectionDialog = GuestSelectionBottomSheet.create(
			bridgeList = guests,
			eventId = eventId,
			moveOptionEnabled = viewModel.viewType.value != EventDetailViewType.ATTENDANCE,
			statusOptionEnabled = true
		)
		selectionDialog.onGuestsSelected = { selectedGuestList ->
			when (viewModel.viewType.value) {
				EventDetailViewType.SEATING_CHART -> showAssignTablesDialog(selectedGuestList)
				EventDetailViewType.GROUPS -> showMoveToGroupsDialog(selectedGuestList)
				EventDetailViewType.LISTS -> showMoveToListsDialog(selectedGuestList)
				EventDetailViewType.MENU -> showMoveToMenusDialog(selectedGuestList)
				else -> {}
			}
		}
		selectionDialog.onGuestsChanged = {
			viewModel.loadEventDetail()
		}
		selectionDialog.onDismissed = {
			deselectAllGuests(guests)
		}
		selectionDialog.onFinished = {
			viewModel.loadEventDetail()
		}
		selectionDialog.show(childFragmentManager, GuestSelectionBottomSheet::class.java.simpleName)
	}

	/**
	 * The picker lists every related guest first, then the top-level guests. Picking a guest looks
	 * up the first top-level guest whose related list holds that id. For example, with A related
	 * to B the list is B, A, and picking B passes A's id as parent and B's id as guest. Picking A
	 * passes a null parent unless A also appears in some related list.
	 */
	fun showSelectGuestsDialog(guests: List<Guest>) {
		val selectionTitle = getString(R.string.select_guest)
		val guestList = arrayListOf<Guest>()
		guests.forEach {
			guestList.addAll(it.relatedGuestList)
		}
		val mutableGuestList = guestList.toMutableList()
		mutableGuestList.addAll(guests)

		val dialogView = GuestPickerDialog.newInstance(
			title = selectionTitle,
			items = mutableGuestList,
			primaryAction = getString(R.string.select)
		)
		dialogView.setOnItemSelected { selectedGuest ->
			dialogView.dismiss()
			val parentGuest = guests.firstOrNull { guest ->
				guest.relatedGuestList.any { it.id == selectedGuest.id }
			}
			showAddGuestDialog(parentGuestId = parentGuest?.id, guestId = selectedGuest.id)
		}
		dialogView.show(childFragmentManager, GuestPickerDialog::class.java.simpleName)
	}

	fun showMoveToGroupsDialog(guests: List<Guest>) {
		// Does nothing until a response has loaded. The options, including the unassigned label,
		// come from GuestGroupOptions.
		val response = viewModel.response ?: return
		val groupList = response.groupList
		val header = GuestGroupOptions(guests, groupList, getString(R.string.unassigned))
		val title = getString(R.string.move_to)
		val groups = header.groups.map {
			OptionItem(
				id = it.id,
				name = it.name,
			)
		}
		OptionsBottomSheet.create(
			title = title,
			initialItems = groups,
			onItemClick = {
				viewModel.moveGuestsToGroup(guests, it.id)
			},
		).also {
			it.show(childFragmentManager, "event_detail_move_to_groups")
		}
	}

	/**
	 * Lists the event's lists and appends an unassigned entry with id 0 last. The clicked id goes
	 * straight to moveGuestsToList. The menu variant below works the same way with menuList.
	 */
	fun showMoveToListsDialog(guests: List<Guest>) {
		val response = viewModel.response ?: return
		val title = getString(R.string.move_to)
		val groups = response.listList.map {
			OptionItem(
				id = it.id,
				name = it.name,
			)
		}.toMutableList()
		groups.add(
			OptionItem(
				id = 0,
				name = getString(R.string.unassigned),
			)
		)
		OptionsBottomSheet.create(
			title = title,
			initialItems = groups,
			onItemClick = {
				viewModel.moveGuestsToList(guests, it.id)
			},
		).also {
			it.show(childFragmentManager, "event_detail_move_to_lists")
		}
	}

	fun showMoveToMenusDialog(guests: List<Guest>) {
		val response = viewModel.response ?: return
		val title = getString(R.string.move_to)
		val groups = response.menuList.map {
			OptionItem(
				id = it.id,
				name = it.name,
			)
		}.toMutableList()
		groups.add(
			OptionItem(
				id = 0,
				name = getString(R.string.unassigned),
			)
		)
		OptionsBottomSheet.create(
			title = title,
			initialItems = groups,
			onItemClick = {
				viewModel.moveGuestsToMenu(guests, it.id)
			},
		).also {
			it.show(childFragmentManager, "event_detail_move_to_menus")
		}
	}

	/**
	 * Sends every guest in the response with its current table, marking as selected only those
	 * whose id is among the chosen guests. For example, guests 1, 2 and 3 with 2 chosen give one
	 * selected entry out of three. Completion reloads with true.
	 */
	fun showAssignTablesDialog(guests: List<Guest>) {
		val response = viewModel.response ?: return
		val guestList = response.guestList.map {
			AssignTablesParams.GuestEntry(
				id = it.id,
				tableId = it.tableId,
				selected = guests.any { item -> item.id == it.id }
			)
		}
		val initialParams = AssignTablesParams(
			eventId = eventId,
			guestList = guestList,
			tableList = response.tableList
		)
		AssignTablesDialog.newInstance(initialParams) {
			viewModel.loadEventDetail(true)
		}.also {
			it.show(childFragmentManager, AssignTablesDialog::class.java.simpleName)
		}
	}

	/**
	 * The first callback shows a success snackbar and the second reloads the event.
	 */
	fun showRemoveGuestsDialog() {
		RemoveGuestsDialog.create({
			showSuccessSnackbar(R.string.guests_updated)
		}, {
			viewModel.loadEventDetail()
		}).also {
			it.show(childFragmentManager, RemoveGuestsDialog::class.java.simpleName)
		}
	}

	/**
	 * SEND_LINK opens the share sheet only when the response has a share url. Otherwise nothing
	 * happens.
	 */
	fun onAddGuestOptionSelected(option: AddGuestOption) {
		when (option) {
			AddGuestOption.MANUALLY -> showAddGuestDialog()

			AddGuestOption.IMPORT_CONTACT -> showImportContactsDialog()

			AddGuestOption.SEND_LINK -> {
				viewModel.response?.shareUrl?.let { sendLinkUrl ->
					ShareLinkDialog
						.newInstance(sendLinkUrl).show(childFragmentManager, ShareLinkDialog::class.java.simpleName)
				}
			}
		}
	}

	fun showAddGuestOptionsDialog() {
		// Each option's id is its enum ordinal, and the click handler compares against the same
		// ordinals, so the two sides stay matched even if the enum is reordered.
		val items = listOf(
			OptionItem(
				id = AddGuestOption.MANUALLY.ordinal,
				name = getString(R.string.add_guest_manually),
				startIcon = R.drawable.ic_add_guest_manually,
			),
			OptionItem(
				id = AddGuestOption.IMPORT_CONTACT.ordinal,
				name = getString(R.string.import_contacts),
				startIcon = R.drawable.ic_import_contacts,
			),
			OptionItem(
				id = AddGuestOption.SEND_LINK.ordinal,
				name = getString(R.string.send_link),
				startIcon = R.drawable.ic_send_link,
			),
		)
		val title = getString(R.string.add_guest)
		OptionsBottomSheet.create(
			title = title,
			initialItems = items,
			onItemClick = { item ->
				when (item.id) {
					AddGuestOption.MANUALLY.ordinal -> onAddGuestOptionSelected(AddGuestOption.MANUALLY)
					AddGuestOption.IMPORT_CONTACT.ordinal -> onAddGuestOptionSelected(AddGuestOption.IMPORT_CONTACT)
					AddGuestOption.SEND_LINK.ordinal -> onAddGuestOptionSelected(AddGuestOption.SEND_LINK)
				}
			},
		).also {
			it.show(childFragmentManager, "event_detail_add_guest_options")
		}
	}

	fun showImportContactsDialog() {
		ImportContactsDialog
			.create(
				eventId,
				onContactsImportedSuccess = {
					onCompleted?.invoke()
					showSuccessSnackbar(R.string.guests_updated)
				},
				onRefreshCallback = {
					viewModel.loadEventDetail()
				}
			)
			.show(childFragmentManager, ImportContactsDialog::class.java.simpleName)
	}

	/**
	 * Error variant of the snackbar, with the error text color and no icon, placed at the same
	 * offset.
	 */
	private fun showSnackbar(stringResId: Int) {
		val snackbar = activity?.customSnackbar(
			getString(stringResId),
			R.color.snackbar_background,
			R.color.snackbar_error,
			callback = snackbarCallback,
		)
		snackbar?.showInCustomPosition(getSnackbarYOffset())
	}

	/**
	 * The dialog's constructor lambda opens the add-guest options sheet. The done callback reloads
	 * the event and then dismisses the dialog.
	 */
	fun showGuestSaveConfirmation() {
		val confirmationDialog = GuestSaveConfirmationDialog.newInstance(eventId) {
			showAddGuestOptionsDialog()
		}
		confirmationDialog.setOnDoneCallback {
			viewModel.loadEventDetail()
			confirmationDialog.dismiss()
		}
		confirmationDialog.show(childFragmentManager, GuestSaveConfirmationDialog::class.java.simpleName)
	}

	/**
	 * Close only dismisses. Retry dismisses and reloads. The primary action dismisses and
	 * navigates back. The secondary action reloads and invokes onCompleted without dismissing.
	 */
	fun openAnalyticsDialogWithListener() {
		val dialog = NordaNoDialogFragment.create(eventId)
		dialog.onCloseCallback = { dialog.dismiss() }
		dialog.onRetryCallback = {
			dialog.dismiss()
			viewModel.loadEventDetail()
		}
		dialog.onPrimaryActionCallback = {
			dialog.dismiss()
			navigator.goToPreviousFragment()
		}
		dialog.onSecondaryActionCallback = {
			viewModel.loadEventDetail()
			onCompleted?.invoke()
		}
		// The dialog is shown through a new transaction, which show commits.
		dialog.show(childFragmentManager.beginTransaction(), "NordaNoDialogFragment")
	}

	companion object {
		/**
		 * eventId is kept in the arguments, which a fragment re-created by the system gets back. The
		 * listener, which a Bundle can't hold, is a plain field set right after construction.
		 */
		fun newInstance(eventId: Int, trackingUrlListener: ((String?) -> Unit)?): EventDetailFragment =
			EventDetailFragment().apply {
				arguments = bundleOf("eventId" to eventId)
				this.trackingUrlListener = trackingUrlListener
			}
	}
}
