/*
 * Shows one guest list as a scrolling screen and opens the dialogs and bottom sheets used to add,
 * edit, search, move and message guests, groups, tables and menus. In onViewCreated the saved id
 * is restored, the toolbar and list are set up, viewModel.viewState is observed, and a refresh is
 * requested. Each Content state carries a GuestListAction, which is sent to a render method.
 * Loaded builds the flat row list handed to the adapter. Most dialog callbacks call
 * refreshGuestList, so their changes come back through the same observer. The fields filled by
 * newInstance and the isDialogOpen gate are the state these paths share.
 */
package app.guestlist.fragments

import addanother.AddAnotherGuestDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import contacts.importer.ContactsImportDialog
import app.nordano.NordaNoDialogFragment
import app.eventdetail.EventDetailFragment
import eventform.EventFormDialogFragment
import app.guestlist.action.GuestListAction
import app.guestlist.action.GuestListError
import guestlist.adapter.GuestListAdapter
import app.guestlist.addtable.AddTableFragment
import guestlist.items.TitleItem as AddGroupItem
import guestlist.items.BannerItem
import guestlist.items.EventDetailHeaderItem
import guestlist.items.EventListItem as GuestEventsItem
import guestlist.items.GuestListGroupItem as GuestGroupListItem
import guestlist.items.SolviLiaBannerItem
import guestlist.items.ButtonItem as SendMessageItem
import guestlist.items.TabsItem as ViewTypeSelectorItem
import app.guestlist.selection.GuestGroupSelection
import guestlist.viewmodel.GuestGroupContract
import app.guestmenu.viewmodel.GuestMenuActions
import bridavex.BridaVexDialog
import app.inputform.ItemPickerBottomSheet
import quarilin.QuariLinDialogFragment
import app.navigation.deep.PlannerDeepNavigationController
import app.solvilia.SolviLiaDialogFragment
import app.planner.gate.ValueGate
import share.ShareBottomSheet as ShareLinkBottomSheet
import app.toolbar.ToolbarHost
import app.ui.binding.SwipeListScreenBinding
import app.ui.toast.Event
import app.webscreen.TabOverlayScreen
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showInCustomPosition
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import eu.davidea.flexibleadapter.items.IFlexible
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import config.server.ServerConfig as ConfigProvider
import groupform.GroupFormDialogFragment
import app.guestlist.items.GuestListItem
import guestlist.R
import app.guestlist.view.GuestListView
import planner.accessibility.RsvpEditOnlineInvitationsDialogFragment as OnlineInvitationDialog
import net.wellavik.planner.multi.guestlist.presentation.commons.model.AddGuestOption
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestMenu
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListNavigator
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import inputform.InputFormItem
import guestlist3.GuestListDialogFragment
import search.SearchGuestDialog
import events.SharedEvents

/**
 * Instances come from newInstance, which fills the private fields directly. onSaveInstanceState
 * writes only guestListId. After the system recreates the fragment, navigator, legacyInfoProvider,
 * trackingCallback and isFirstLoad are back to their declared defaults.
 */
class GuestListFragment() :
  Fragment(),
  DeepScreen,
  TabOverlayScreen,
  DeepNavigationController.Callback,
  ToolbarHost {
  /**
   * This is non-null only between onCreateView and onDestroyView. Every use goes through a safe
   * call, so callbacks that arrive after the view is destroyed do nothing to the UI.
   */
  var binding: SwipeListScreenBinding? = null
    private set

  /**
   * This is the value given to the view model when it is first injected. It is saved and restored
   * under userIdKey.
   */
  private var guestListId: String? = null

  private var navigator: GuestListNavigator? = null
  /**
   * Stops a second QuariLinDialogFragment from opening while one is showing. Only that dialog's
   * onDismiss sets it back to false.
   */
  private var isDialogOpen: Boolean = false
  /**
   * When this is set and isSatisfied() returns true, the send-message row skips the RSVP options
   * picker and opens the online invitation dialog. It is also handed to that dialog as its
   * userSession.
   */
  private var legacyInfoProvider: ValueGate? = null
  /**
   * This is called with the response's tracking URL (possibly null) after every Loaded render. It
   * is also passed on to EventDetailFragment.
   */
  private var trackingCallback: ((String?) -> Unit)? = null
  private val userIdKey = "USER_ID"
  /**
   * This is only forwarded to setupToolbar, on the first setup and again on every resume.
   */
  private var isFirstLoad = true
  /**
   * Inside this class the list is only read and cleared, in showAddAnotherGuestDialog. It is
   * public, so it can also be filled by code that holds the fragment.
   */
  val selectedGuests: MutableList<String> = mutableListOf()

  /**
   * Koin resolves this lazily, so guestListId is read on first access. In onViewCreated that first
   * access comes after restoreState, so a restored id is the one the view model receives.
   */
  val viewModel: GuestListView by inject { parametersOf(guestListId) }
  private val menuViewModel: GuestMenuActions by inject { parametersOf() }
  private val groupsViewModel: GuestGroupContract by inject()
  /**
   * setupRecyclerView attaches this adapter to the list. renderContent reaches it again through
   * the list's adapter with a safe cast, so rendering is skipped when no view exists.
   */
  private val guestAdapter: GuestListAdapter by inject { parametersOf() }
  private val deepNavigator: PlannerDeepNavigationController by inject()
  private val sharedViewModel: SharedEvents by inject()
  private val configProvider: ConfigProvider by inject()

  val isToolbarScreen: Boolean = true

  override fun getAppBarLayout(): AppBarLayout? = binding?.appBar

  override fun shouldExpandAppBar() = true

  // Adds a group, a table or a menu depending on the selected view type
  private val onAddItemClick: () -> Unit = {
    when (viewModel.eventDetailViewType.value) {
      // The AddGroupItem row triggers this. Calling these without an argument opens each form in
      // create mode, and any other view type does nothing.
      EventDetailViewType.GROUPS -> showGroupActions()
      EventDetailViewType.SEATING_CHART -> showTableDetail()
      EventDetailViewType.MENU -> showMenuDialog()
      else -> {
      }
    }
  }

  /**
   * A null URL is dropped. Otherwise the URL is wrapped in a one-shot Event and set synchronously
   * on the shared urlEvent.
   */
  private val onLinkClick: (String?) -> Unit = { url ->
    url?.let { sharedViewModel.urlEvent.value = Event(it) }
  }

  /**
   * A null id comes from the add-event action. It opens the event form, whose selection callback
   * then opens the detail screen for the new id.
   */
  private val onEventClick: (Int?) -> Unit = { eventId ->
    if (eventId == null) {
      showEventForm()
    } else {
      openEventDetail(eventId)
    }
  }

  /**
   * Without a satisfied gate, the flow goes through showRsvpOptions. There the choice is confirmed
   * by the view model and comes back as an EmailConfirmed action.
   */
  private val onSendMessageClick: () -> Unit = {
    val info = legacyInfoProvider
    if (info != null && info.isSatisfied()) {
      showOnlineInvitationDialog()
    } else {
      showRsvpOptions()
    }
  }

  /**
   * The view model stores the chosen type. renderContent later reads it to pick the title of the
   * add row, and onAddItemClick reads it to pick which dialog to open.
   */
  private val onEventDetailTypeSelected: (EventDetailViewType) -> Unit = {
    viewModel.showEventDetail(it)
  }

  val coroutineScope: LifecycleCoroutineScope
    get() = lifecycleScope

  /**
   * The binding is kept in the field so later methods can reach the views; only the root is
   * returned.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val screenBinding = SwipeListScreenBinding.inflate(inflater, container, false)
    binding = screenBinding

    return screenBinding.root
  }

  /**
   * The binding is released before the view goes away, so pending safe calls see null instead of
   * stale views.
   */
  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  /**
   * The toolbar title, actions and menu listener are applied again on each resume, on top of the
   * setup already done in setupViews.
   */
  override fun onResume() {
    super.onResume()
    binding?.toolbar?.run(::configureToolbar)
  }

  /**
   * Shared listeners learn that another screen was left and this one is showing again.
   */
  override fun onReturnFromScreen(fromBack: Boolean, reload: Boolean) {
    super.onReturnFromScreen(fromBack, reload)
    sharedViewModel.returnFromScreen.postValue(Event(true))
  }

  /**
   * A null id is written as null. restoreState treats that the same as a missing key and navigates
   * back.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString(userIdKey, guestListId)
  }

  /**
   * The order matters. restoreState must run before setupViews first touches viewModel, or the
   * injected view model would get the constructor-time id. Observing starts before the refresh so
   * its states are rendered, and checkNavigation runs last over the ready view.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    restoreState(savedInstanceState)
    setupViews()
    observeViewState()
    viewModel.refreshGuestList()
    checkNavigation()
  }

  /**
   * A null bundle (first creation) changes nothing. If the saved value is not a String, which
   * includes a stored null, the screen pops itself through deepNavigator instead of running
   * without an id.
   */
  fun restoreState(savedInstanceState: Bundle?) {
    savedInstanceState?.let { bundle ->
      when (val idBundle = bundle.get(userIdKey)) {
        is String -> guestListId = idBundle
        else -> deepNavigator.goToPreviousFragment()
      }
    }
  }

  fun checkNavigation() {
    // Checked on every view creation. The pending-guests dialog opens whenever the navigator
    // passed to newInstance is SolviLia.
    if (navigator is GuestListNavigator.SolviLia) {
      showSolviLiaDialog()
    }
  }

  /**
   * Rows are laid out vertically, top to bottom, and use the injected adapter. Its listeners route
   * group taps, guest taps and add-to-group taps into the dialog helpers below.
   */
  private fun setupRecyclerView() {
    binding?.list?.let { recycler ->
      recycler.setHasFixedSize(true)
      recycler.layoutManager = LinearLayoutManager(
        recycler.context,
        LinearLayoutManager.VERTICAL,
        false
      )
      guestAdapter.run {
        // The dialog is chosen by the model type of the tapped row, and each one opens in edit
        // mode. Rows of any other type are ignored.
        groupClickListener = { group, _ ->
          if (group is GuestGroup) {
            showGroupActions(group)
          } else if (group is DorleNia) {
            showTableDetail(group)
          } else if (group is GuestMenu) {
            showMenuDialog(group)
          }
        }
        // Opens the guest dialog for an existing guest. The parent id lets the dialog handle a
        // guest that is listed under another guest.
        guestMoveListener = { parentGuestId, guestId ->
          openGuestDialog(parentGuestId, guestId)
        }
        // Only the group id is passed, so the dialog opens to add a new guest to that group.
        positionListener = { groupId ->
          openGuestDialog(groupId = groupId)
        }
      }
      recycler.adapter = guestAdapter
    }

    binding?.refreshLayout?.apply {
      setColorSchemeColors(Color.WHITE)
      val color = context.color(R.color.refresh_indicator)
      setColorSchemeColors(color)

      // Pull-to-refresh reloads through the view model. The spinner is stopped again by the
      // Loading, Loaded and Error branches of the observer.
      setOnRefreshListener { viewModel.refreshGuestList(false) }
    }
  }

  /**
   * The first lambda navigates back. The second scrolls the list to its first row.
   */
  private fun configureToolbar(toolbar: MaterialToolbar) {
    setupToolbar(
      toolbar,
      getString(R.string.planner_guestlist_toolbar_title),
      { deepNavigator.goToPreviousFragment() },
      R.string.planner_guestlist_toolbar_navigation,
      { binding?.list?.scrollToPosition(0) },
      isFirstLoad
    )

    // Returns true for the two handled ids so the click is consumed. Any other id returns false.
    toolbar.setSafeOnMenuItemClickListener {
      when (it.itemId) {
        R.id.action_search -> {
          // Search opens only once a response with a guest list exists; before that, the tap is
          // consumed and nothing opens.
          viewModel.response?.guestList?.let(::showGuestSearch)
          true
        }

        R.id.action_add_guest -> {
          viewModel.showMessage(getString(R.string.planner_guestlist_add_guest_message))
          showAddGuestOptions()
          true
        }

        else -> {
          false
        }
      }
    }
  }

  private fun setupViews() {
    // Setup toolbar
    binding?.toolbar?.let(::configureToolbar)

    // Setup recyclerview
    setupRecyclerView()

    // The connection error view is bound to the view model and this fragment's lifecycle before
    // any state is observed.
    binding?.connectionError?.bindLifecycle(viewModel, this)

    // The list stays hidden until the first Loaded render calls visible() on refreshLayout.
    binding?.refreshLayout?.gone()
  }

  /**
   * Each emission first hides the connection error view, so it stays visible only while the latest
   * state is an Error that reaches showError.
   */
  private fun observeViewState() {
    viewModel.viewState.observe(
      viewLifecycleOwner,
      Observer { viewState ->
        binding?.connectionError?.hide()

        when (viewState) {
          is ViewState.Loading -> {
            binding?.loadingView?.visible()
            binding?.refreshLayout?.isRefreshing = false
          }

          is ViewState.Content<*> -> {
            // Content values that are not a GuestListAction are ignored.
            when (val action = viewState.value) {
              is GuestListAction -> action.dispatchViewState()
            }
          }

          is ViewState.Error<*> -> {
            // Both progress indicators are cleared before the error is shown, so a failed
            // pull-to-refresh does not leave the spinner running.
            binding?.loadingView?.gone()
            binding?.refreshLayout?.isRefreshing = false
            viewState.error.handleError()
          }
          else -> Unit
        }
      }
    )
  }


  /**
   * Typed errors become an error snackbar, and EmptyError shows nothing. Any other Throwable falls
   * through to the inline connection error view.
   */
  private fun Throwable.handleError() {
    when(this) {
      is GuestListError.MessageError -> showSnackbarFrom(R.string.planner_guestlist_error_send_message)
      is GuestListError.CauseError -> showSnackbarFrom(R.string.planner_guestlist_error_unexpected_error)
      is GuestListError.EmptyError -> return
      is GuestListError.ExceptionError -> showSnackbarFrom(R.string.planner_guestlist_error_unexpected_error)
      else -> showError()
    }
  }

  /**
   * The first argument to the formatter is true for every error except ErrorResponse.NoInternet.
   * The view gets the same flag so it can tell offline from other failures.
   */
  private fun Throwable.showError() {
    val isConnectionError = this is ErrorResponse.NoInternet
    val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(!isConnectionError, "GuestListFragment", null)
    binding?.connectionError?.show(isConnectionError, message)
  }

  /**
   * Every GuestListAction subtype handled here maps to one render step. AddGuest opens the guest
   * dialog directly instead of rendering.
   */
  fun GuestListAction.dispatchViewState() {
    when(this) {
      is GuestListAction.Waiting -> renderLoading()
      is GuestListAction.Loaded -> renderLoaded()
      is GuestListAction.SaveGuest -> renderSaved()
      is GuestListAction.EmailConfirmed -> renderMessageResult()
      is GuestListAction.AddGuest -> {
        viewModel.showMessage(getString(R.string.planner_guestlist_add_guest_to_group_message))
        // openFromGroups is set only on this path. The other callers of openGuestDialog keep the
        // default false.
        openGuestDialog(groupId = groupId, openFromGroups = true)
      }
    }
  }

  /**
   * The current visibility is compared first, so repeated Waiting actions with the same flag skip
   * the view update.
   */
  fun GuestListAction.Waiting.renderLoading() {
    val visibility = if (showLoading) View.VISIBLE else View.GONE
    if (binding?.loadingView?.visibility == visibility) return
    binding?.loadingView?.visibility = visibility
  }

  /**
   * This makes the list visible, which ends the hidden state set in setupViews, and stops
   * pull-to-refresh before the rows are rebuilt.
   */
  fun GuestListAction.Loaded.renderLoaded() {
    binding?.refreshLayout?.visible()
    binding?.refreshLayout?.isRefreshing = false
    renderContent(
      groupList = groupList,
      banner = banner,
      scrollToPosition = scrollToPosition,
      totalGuests = totalGuests,
      totalAttending = totalAttending,
      totalDeclined = totalDeclined,
      iconUrl = iconUrl
    )

    // The onboarding is the add-guest options sheet shown with an extra inflated view.
    if (showOnBoarding) {
      showAddGuestOnboarding()
    }
    trackingCallback?.invoke(viewModel.response?.trackingInfo?.url)
  }

  fun GuestListAction.SaveGuest.renderSaved() {
    viewModel.showMessage(getString(R.string.planner_toast_changes_saved))
  }

  /**
   * This hides the loading view that showRsvpOptions showed before asking for confirmation. A null
   * messageOption does nothing. If the choice was not confirmed, a web page URL built from
   * configProvider.webBaseUrl() is posted to urlEvent instead of opening a dialog.
   */
  fun GuestListAction.EmailConfirmed.renderMessageResult() {
    binding?.loadingView?.gone()
    messageOption?.let { option ->
      if (isConfirmed) {
        when (option) {
          MessageOptions.REQUEST_RSVP -> showRsvpDialog(option)
          MessageOptions.SEND_ONLINE_INVITATION -> showOnlineInvitationDialog()
          else -> Unit
        }
      } else {
        sharedViewModel.urlEvent.postValue(Event(configProvider.webBaseUrl() + "/tools/GuestsRequestRSVP"))
      }
    }
  }

  /**
   * Row order is: events list or summary header, then the view type selector, the send-message
   * button, the pending-guests banner, the groups, the add row and the link banner. listOfNotNull
   * drops the missing ones. For example, with no guest events, no pending guests, two groups in
   * GROUPS mode and no banner, the rows are header, selector, button, group, group and "add
   * group".
   */
  fun renderContent(
    groupList: List<GuestGroupListItem>,
    banner: Banner?,
    scrollToPosition: Int,
    totalGuests: Int?,
    totalAttending: Int?,
    totalDeclined: Int?,
    iconUrl: String?
  ) {
    // For any other view type the title is null, so the add row is left out.
    val addItemTitle = when (viewModel.eventDetailViewType.value) {
      EventDetailViewType.MENU -> getString(R.string.planner_guestlist_add_menu)
      EventDetailViewType.SEATING_CHART -> getString(R.string.planner_guestlist_add_table)
      EventDetailViewType.GROUPS -> getString(R.string.planner_guestlist_add_group)
      else -> null
    }

    // The events list replaces the summary header and the view type selector
    val items = listOfNotNull<IFlexible<*>>(
      if (!viewModel.guestEvents.value.isNullOrEmpty()) {
        GuestEventsItem(viewModel.guestEvents, onEventClick)
      } else {
        // Missing totals show as 0 and a missing icon URL as an empty string. Tapping the header
        // opens the NordaNo dialog.
        EventDetailHeaderItem(
          EventDetailHeader(
            iconUrl ?: "",
            "",
            totalGuests ?: 0,
            totalAttending ?: 0,
            totalDeclined ?: 0
          )
        ) { showNordaNoDialog() }
      },
      ViewTypeSelectorItem(viewModel.eventDetailViewTypeList, viewModel.eventDetailViewType, onEventDetailTypeSelected)
        .takeIf { viewModel.guestEvents.value.isNullOrEmpty() },
      SendMessageItem(onSendMessageClick),
      viewModel.response?.solviLiaBanner
        ?.takeIf { it.pendingNumber > 0 }
        ?.let { SolviLiaBannerItem(it) { showSolviLiaDialog() } },
      *groupList.toTypedArray(),
      addItemTitle?.let { AddGroupItem(it, onAddItemClick) },
      banner?.let { BannerItem(it, onLinkClick) }
    )

    (binding?.list?.adapter as? GuestListAdapter)?.run {
      updateItems(items, false)
      // A negative value means no scroll. The value counts groups, so the adapter position of the
      // first group is added to it. For example, 1 with the first group at position 3 scrolls row
      // 4 to the top edge.
      scrollToPosition.takeIf { it >= 0 }?.let {
        val layoutManager = binding?.list?.layoutManager as? LinearLayoutManager
        layoutManager?.scrollToPositionWithOffset(scrollToPosition + findFirstGroupPosition(), 0)
      }
      // The listener is set again on every render so it captures the latest groupList for the
      // selection sheet.
      guestSelectedListener = { _, _ ->
        showSelectGuestsSheet(groupList)
      }
    }
  }

  /**
   * Clears isSelected on every guest row under the given groups, skipping null subItems and rows
   * of other types. It then redraws the whole adapter, because many rows may change at once.
   */
  private fun updateSelections(groupItems: List<GuestGroupListItem>) {
    for (groupItem in groupItems) {
      groupItem.subItems?.filterIsInstance<GuestListItem>()?.forEach { it.guest?.isSelected = false }
    }
    guestAdapter.notifyDataSetChanged()
  }

  /**
   * A null group opens the form to create one. canRemove comes from the edited group and is false
   * when creating. A successful save refreshes the list and then shows the saved snackbar.
   */
  private fun showGroupActions(group: GuestGroup? = null) {
    val title = getString(if (group != null) R.string.planner_guestlist_edit_group_title else R.string.planner_guestlist_add_new_group_title)
    val subtitle = getString(R.string.planner_guestlist_group_form_subtitle)
    val fragment = GroupFormDialogFragment.newInstance(
      group,
      groupsViewModel,
      { it.name },
      {
        viewModel.refreshGuestList()
        showSuccessSnackbar(R.string.planner_guestlist_changes_saved)
      },
      { showSnackbarFrom(R.string.planner_guestlist_error_unexpected_error) },
      title,
      subtitle,
      canRemove = group?.canRemove ?: false,
      saveButtonText = R.string.planner_guestlist_group_form_save,
      cancelButtonText = R.string.planner_guestlist_form_cancel,
      removeTitle = R.string.planner_guestlist_group_remove_title,
      removeMessage = R.string.planner_guestlist_group_remove_message,
      confirmButtonText = R.string.planner_guestlist_group_form_save
    )

    fragment.show(childFragmentManager, fragment.javaClass.simpleName)
  }

  /**
   * Save, table selection and cancel all reload the list, so the rows match whatever the dialog
   * changed even when it was only dismissed.
   */
  private fun showTableDetail(table: DorleNia? = null, numGuests: Int? = null) {
    val fragment = AddTableFragment.newInstance(0, table?.id, numGuests)
    fragment.onSaved = { viewModel.refreshGuestList(false) }
    fragment.onTableSelected = { viewModel.refreshGuestList(false) }
    fragment.onCancelled = { viewModel.refreshGuestList(false) }

    fragment.show(childFragmentManager, AddTableFragment::class.java.simpleName)
  }

  /**
   * Same form as groups, driven by menuViewModel. Removal is offered only when an existing menu is
   * being edited.
   */
  private fun showMenuDialog(menu: GuestMenu? = null) {
    val title = getString(if (menu != null) R.string.planner_guestlist_edit_menu_title else R.string.planner_guestlist_add_new_menu_title)
    val subtitle = getString(R.string.planner_guestlist_menu_form_subtitle)
    val fragment = GroupFormDialogFragment.newInstance(
      menu,
      menuViewModel,
      { it.name },
      {
        viewModel.refreshGuestList()
        showSuccessSnackbar(R.string.planner_guestlist_changes_saved)
      },
      { showSnackbarFrom(R.string.planner_guestlist_error_unexpected_error) },
      title,
      subtitle,
      canRemove = menu != null,
      saveButtonText = R.string.planner_guestlist_menu_form_save,
      cancelButtonText = R.string.planner_guestlist_form_cancel,
      removeTitle = R.string.planner_guestlist_menu_remove_title,
      removeMessage = R.string.planner_guestlist_menu_remove_message,
      confirmButtonText = R.string.planner_guestlist_menu_form_save
    )
    fragment.show(childFragmentManager, fragment.javaClass.simpleName)
  }

  /**
   * The searchable items are all related guests first, followed by the top-level guests. When a
   * guest is picked, its parent is the first top-level guest whose related list contains it. A
   * top-level guest normally finds no parent and opens with a null parent id.
   */
  private fun showGuestSearch(guests: List<Guest>) {
    val title = getString(R.string.planner_guestlist_search_title)
    val searchItems = guests.flatMap { it.relatedGuestList }.toMutableList().apply { addAll(guests) }
    val dialog = SearchGuestDialog.newInstance(
      title = title,
      items = searchItems,
      searchHint = getString(R.string.planner_guestlist_search_hint)
    )
    dialog.setOnItemSelected { guest ->
      dialog.dismiss()
      val parentGuest = guests.firstOrNull { it.relatedGuestList.contains(guest) }
      openGuestDialog(parentGuest?.id, guest.id)
    }
    dialog.show(childFragmentManager, SearchGuestDialog::class.java.simpleName)
  }

  /**
   * The add-guest action inside this dialog reopens the add-guest options. A successful send shows
   * the RSVP-sent snackbar.
   */
  fun showRsvpDialog(messageOption: MessageOptions) {
    GuestListDialogFragment.newInstance(
      messageOption,
      onAddGuest = { showAddGuestOptions() },
      onSend = { showRsvpSentSnackbar() }
    ).show(childFragmentManager, GuestListDialogFragment::class.java.name)
  }

  /**
   * The onboarding layout is inflated without a parent and handed to the options sheet as its
   * extra view.
   */
  fun showAddGuestOnboarding() {
    showAddGuestOptions(LayoutInflater.from(context).inflate(R.layout.view_add_guest_onboarding, null, false))
  }

  /**
   * The first callback shows the guests-added snackbar. The second reloads the list.
   */
  fun showSolviLiaDialog() {
    SolviLiaDialogFragment.create(
      { showSuccessSnackbar(R.string.planner_guestlist_guests_added) },
      { viewModel.refreshGuestList() }
    ).show(childFragmentManager, SolviLiaDialogFragment::class.java.simpleName)
  }

  /**
   * At most one QuariLin dialog is open at a time, because the flag is set before the dialog is
   * shown. Calls made while it is set are dropped silently. SaveTableResultHandler receives the
   * ids and this fragment to handle the dialog's close.
   */
  fun openGuestDialog(
    parentGuestId: Int? = null,
    guestId: Int? = null,
    groupId: Int? = null,
    openFromGroups: Boolean = false
  ) {
    if (!isDialogOpen) {
      isDialogOpen = true
      QuariLinDialogFragment
        .create(
          parentGuestId,
          guestId,
          groupId,
          unlockQuariLin = { isDialogOpen = false },
          onClose = SaveTableResultHandler(guestId, parentGuestId, this, groupId),
          openFromGroups = openFromGroups
        ).show(childFragmentManager, QuariLinDialogFragment::class.java.simpleName)
    }
  }

  /**
   * Choosing to add another reopens the guest dialog with the same ids, without openFromGroups.
   * Declining posts guestListUpdated and clears selectedGuests, but only if that list is not
   * empty. The second callback reloads the list only for flows started from a group.
   */
  fun showAddAnotherGuestDialog(parentGuestId: Int?, guestId: Int?, groupId: Int?, openFromGroups: Boolean) {
    AddAnotherGuestDialog.newInstance(
      { addAnother ->
        if (addAnother) {
          openGuestDialog(parentGuestId, guestId, groupId)
        } else {
          selectedGuests.takeIf { it.isNotEmpty() }?.let {
            sharedViewModel.guestListUpdated.postValue(Event(true))
            it.clear()
          }
        }
      },
      { if (openFromGroups) viewModel.refreshGuestList() }
    ).show(childFragmentManager, AddAnotherGuestDialog::class.java.simpleName)
  }

  /**
   * Success only shows the snackbar. The list is reloaded through the second callback.
   */
  private fun showImportContactsDialog() {
    val success = {
      showSuccessSnackbar(R.string.planner_guestlist_guests_added)
    }
    val cancel = {
      viewModel.refreshGuestList()
    }
    ContactsImportDialog.create(onContactsImportedSuccess = success, onRefreshCallback = cancel)
      .show(childFragmentManager, ContactsImportDialog::class.java.simpleName)
  }

  /**
   * Item ids are the MessageOptions ordinals, so a clicked id maps back to its option. The click
   * shows the loading view, and the view model's answer returns as an EmailConfirmed action, which
   * renderMessageResult handles.
   */
  fun showRsvpOptions() {
    val messageOptions = listOf(
      InputFormItem(id = MessageOptions.REQUEST_RSVP.ordinal, name = getString(R.string.planner_guestlist_options_bottom_sheet_request_rsvp)),
      InputFormItem(id = MessageOptions.SEND_ONLINE_INVITATION.ordinal, name = getString(R.string.planner_guestlist_options_bottom_sheet_send_invitation))
    )

    ItemPickerBottomSheet
      .create(
        title = getString(R.string.planner_guestlist_options_bottom_sheet_title),
        initialItems = messageOptions,
        onItemClick = {
          binding?.loadingView?.visible()
          if (it.id == MessageOptions.REQUEST_RSVP.ordinal) {
            viewModel.showEmailConfirmation(MessageOptions.REQUEST_RSVP)
          } else if (it.id == MessageOptions.SEND_ONLINE_INVITATION.ordinal) {
            viewModel.showEmailConfirmation(MessageOptions.SEND_ONLINE_INVITATION)
          }
        }
      )
      .show(childFragmentManager, "guestlist_message_options")
  }

  /**
   * A successful submit shows the invitation-sent snackbar.
   */
  fun showOnlineInvitationDialog() {
    OnlineInvitationDialog.create(
      onSubmit = { showInvitationSentSnackbar() },
      userSession = legacyInfoProvider
    ).show(childFragmentManager, OnlineInvitationDialog::class.java.name)
  }

  /**
   * The selected guests lead to the move-to-groups picker only when the current response has a
   * group list. Dismissing the sheet clears the selection flags, and a change to guests triggers a
   * reload.
   */
  private fun showSelectGuestsSheet(groupItems: List<GuestGroupListItem>) {
    val dialog = BridaVexDialog.create(groupItems)
    dialog.onGuestsSelected = { selectedGuestList ->
      viewModel.response?.groupList?.let { groupList ->
        showMoveToGroups(
          GuestGroupSelection(
            selectedGuestList,
            groupList,
            dialog.getString(R.string.planner_guestlist_confirm_assistance_dialog_title)
          ),
          groupItems
        )
      }
    }
    dialog.onGuestsChanged = { viewModel.refreshGuestList(true) }
    dialog.onDismissed = { updateSelections(groupItems) }
    dialog.onFinished = { guestAdapter.notifyDataSetChanged() }
    dialog.show(childFragmentManager, BridaVexDialog::class.java.simpleName)
  }

  /**
   * One picker row is built per group, keyed by group id. Both choosing a group and closing clear
   * the selection flags first. A choice then asks the view model to move the selected guests into
   * that group.
   */
  fun showMoveToGroups(groupSelection: GuestGroupSelection, selectedGroupItems: List<GuestGroupListItem>) {
    val title = getString(R.string.planner_guestlist_move_to_groups_header)

    val groupItems = groupSelection.groups.map {
      InputFormItem(id = it.id, name = it.name)
    }

    ItemPickerBottomSheet
      .create(
        title = title,
        initialItems = groupItems,
        onItemClick = {
          updateSelections(selectedGroupItems)
          viewModel.updateGuests(groupSelection.selectedGuests, it.id)
        },
        onClose = {
          updateSelections(selectedGroupItems)
        }
      )
      .show(childFragmentManager, "guestlist_move_to_groups")
  }

  fun showAddGuestOptions(view: View? = null) {
    val options = listOfNotNull(
      InputFormItem(
        id = AddGuestOption.MANUALLY.ordinal,
        name = getString(R.string.planner_guestlist_add_guest_manually),
        startIcon = R.drawable.ic_add_guest_manually
      ),
      InputFormItem(
        id = AddGuestOption.IMPORT_CONTACT.ordinal,
        name = getString(R.string.planner_guestlist_add_guest_import_contacts),
        startIcon = R.drawable.ic_import_contacts
      ),
      // The send link option is currently hidden
      InputFormItem(
        id = AddGuestOption.SEND_LINK.ordinal,
        name = getString(R.string.planner_guestlist_add_guest_send_link),
        startIcon = R.drawable.ic_share_link
      ).takeIf { false }
    )

    // The extra view is passed first; it is non-null only for onboarding.
    ItemPickerBottomSheet
      .create(
        view,
        getString(R.string.planner_guestlist_add_guest_options_title),
        initialItems = options,
        onItemClick = {
          when (it.id) {
            // These branches compare against AddGuestOption ordinals, matching the ids the items
            // were built with.
            AddGuestOption.MANUALLY.ordinal -> onAddGuestOptionSelected(AddGuestOption.MANUALLY)
            AddGuestOption.IMPORT_CONTACT.ordinal -> onAddGuestOptionSelected(AddGuestOption.IMPORT_CONTACT)
            AddGuestOption.SEND_LINK.ordinal -> onAddGuestOptionSelected(AddGuestOption.SEND_LINK)
          }
        }
      )
      .show(childFragmentManager, "guestlist_add_guest_options")
  }

  private fun onAddGuestOptionSelected(option: AddGuestOption) {
    when (option) {
      AddGuestOption.MANUALLY -> openGuestDialog()
      AddGuestOption.IMPORT_CONTACT -> showImportContactsDialog()
      // The share sheet opens only when the response carries a share URL; otherwise the choice
      // does nothing.
      AddGuestOption.SEND_LINK -> {
        viewModel.response?.shareUrl?.let {
          ShareLinkBottomSheet.newInstance(it).show(childFragmentManager, ShareLinkBottomSheet::class.java.simpleName)
        }
      }
      else -> Unit
    }
  }

  /**
   * The form opens for a new event. When it reports an id, the list is reloaded and that event's
   * detail screen is pushed.
   */
  fun showEventForm() {
    val dialog = EventFormDialogFragment.newInstance(null)
    dialog.setOnCountSelected { eventId ->
      viewModel.refreshGuestList()
      openEventDetail(eventId)
    }
    dialog.show(childFragmentManager, EventFormDialogFragment::class.java.name)
  }

  /**
   * The detail screen is pushed onto the deep navigation stack instead of being shown as a dialog.
   * Its completion reloads this list.
   */
  fun openEventDetail(eventId: Int) {
    val fragment = EventDetailFragment.newInstance(eventId, trackingCallback)
    fragment.onCompleted = { viewModel.refreshGuestList() }
    deepNavigator.addDeepScreen(fragment, tag = "eventDetailFragment")
  }

  /**
   * The close callback dismisses the dialog. It is shown through a new transaction under the
   * literal tag "javaClass".
   */
  fun showNordaNoDialog() {
    val fragment = NordaNoDialogFragment.create()
    fragment.onCloseCallback = { fragment.dismiss() }
    fragment.show(childFragmentManager.beginTransaction(), "javaClass")
  }

  /**
   * Without an attached activity no snackbar is shown. It is placed at the offset from
   * getSnackbarOffset.
   */
  private fun showSuccessSnackbar(stringId: Int) {
    activity?.customSnackbar(
      getString(stringId),
      R.color.snackbar_text,
      R.color.snackbar_success,
      leftIcon = R.drawable.ic_xs_checkmark,
      callback = createSnackbarCallback()
    )?.showInCustomPosition(getSnackbarOffset())
  }

  /**
   * This is the error snackbar: no icon, and the error background color.
   */
  private fun showSnackbarFrom(stringId: Int) {
    activity?.customSnackbar(
      getString(stringId),
      R.color.snackbar_text,
      R.color.snackbar_error,
      callback = createSnackbarCallback()
    )?.showInCustomPosition(getSnackbarOffset())
  }

  fun showRsvpSentSnackbar() {
    activity?.customSnackbar(
      getString(R.string.planner_guestlist_rsvp_sent),
      R.color.snackbar_text,
      R.color.snackbar_success,
      callback = createSnackbarCallback()
    )?.showInCustomPosition(getSnackbarOffset())
  }

  fun showInvitationSentSnackbar() {
    activity?.customSnackbar(
      getString(R.string.planner_guestlist_invitation_sent),
      R.color.snackbar_text,
      R.color.snackbar_success,
      callback = createSnackbarCallback()
    )?.showInCustomPosition(getSnackbarOffset())
  }

  /**
   * Posts a one-shot event to the shared events object when a snackbar is shown or dismissed.
   */
  private fun createSnackbarCallback(): Snackbar.Callback {
    return object : Snackbar.Callback() {
      override fun onDismissed(snackbar: Snackbar?, event: Int) {
        super.onDismissed(snackbar, event)
        sharedViewModel.snackbarDismissed.postValue(Event(true))
      }

      override fun onShown(snackbar: Snackbar?) {
        super.onShown(snackbar)
        sharedViewModel.snackbarShown.postValue(Event(true))
      }
    }
  }

  /**
   * getDimension returns pixels, so the offset is the normal margin plus the bottom tab height, in
   * pixels.
   */
  private fun getSnackbarOffset(): Float {
    return resources.getDimension(R.dimen.normal_margin) + resources.getDimension(R.dimen.bottom_tab_height)
  }

  companion object {
    /**
     * The fields are set on the new instance before it is attached. guestListId must be in place
     * before the lazy viewModel is first read in onViewCreated.
     */
    fun newInstance(
      guestListId: String?,
      navigator: GuestListNavigator?,
      legacyInfoProvider: ValueGate,
      trackingCallback: ((String?) -> Unit)?,
      isFirstLoad: Boolean
    ): GuestListFragment {
      return GuestListFragment().apply {
        this.guestListId = guestListId
        this.navigator = navigator
        this.legacyInfoProvider = legacyInfoProvider
        this.trackingCallback = trackingCallback
        this.isFirstLoad = isFirstLoad
      }
    }
  }
}
