/*
 * Shows the inbox home tab: a paged conversation list with folder and category filtering, a
 * selection mode that swaps the toolbar and offers bulk actions, search in a dialog, and
 * conversations opened on top of the inbox. Data comes from the injected inboxViewModel through
 * the Rx streams flagState and countState and the LiveData state. handleInboxState routes each
 * state to a handler that edits the InboxAdapter and shows a snackbar. Shared events on
 * eventsViewModel carry snackbars, conversation urls, tab visibility and pending-message counts to
 * and from other screens. The host listeners and the starting folder id are set only by
 * newInstance.
 */
package app.inbox.home

import app.inbox.ui.InboxAdapter
import app.inbox.ui.InboxItem
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.isRedVelvetOrGreater
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showInCustomPosition
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.pagination.Pagination
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem
import com.bravatec.android.lib.base.interfaces.pagination.PaginationManager
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.InboxHomeBinding
import app.ui.toast.Event
import inbox.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import inputform.InputFormItem
import app.navigation.deep.PlannerDeepNavigationController as TabsViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.ui.views.popupmenu.PopUpMenuView
import app.friends2.SendToFriendDialog as NewConversationDialog
import org.koin.android.ext.android.inject
import app.inputform.ItemPickerBottomSheet
import model.PopUpMenuItem
import app.webscreen.StackableScreen
import sharedevents.SharedEventsViewModel
import inbox.state.InboxError
import inbox.state.InboxState
import app.survey.ui.SurveyDialogFragment
import app.toolbar.ToolbarHost
import inbox.UseCaseError
import inbox2.InboxHomeViewModel
import app.navigation.deep.PlannerDeepNavigationController
import events.SharedEvents
import accessibility.InboxConversationFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse.Conversation
import org.koin.androidx.viewmodel.ext.android.viewModel

class InboxHomeFragment : Fragment(),
    DeepScreen,
    StackableScreen,
    DeepNavigationController.Callback,
    InboxHomeAccessibility,
    ToolbarHost {

    /**
     * Non-null only between onCreateView and onDestroyView. Most code reads it through binding?,
     * so callbacks that arrive late do nothing.
     */
    private var binding: InboxHomeBinding? = null
    private var userId: String? = null
    /**
     * Starting folder, set by newInstance (0 when none is given) and rewritten by selectFolder.
     * onViewCreated reads it to pick the initial category.
     */
    private var folderId: Int? = null
    /**
     * The last search dialog opened. The pagination and retry callbacks consult it only while it
     * is visible.
     */
    private var searchDialog: SurveyDialogFragment? = null
    /**
     * Holds the Rx subscriptions made in observeViewModels. It is cleared rather than disposed in
     * onDestroyView, so the same container can take new subscriptions when the view is recreated.
     */
    private val viewDisposables = CompositeDisposable()

    /**
     * Host callbacks, set only by newInstance: tab visibility changes, a chat status string sent
     * after a first-page load, and the unread count to subtract when a conversation is opened.
     */
    private var onScreenVisibilityListener: ((Boolean) -> Unit)? = null
    private var chatStatusListener: ((String) -> Unit)? = null
    private var decreaseMessagesListener: ((Int) -> Unit)? = null

    val isRootScreen: Boolean = true

    private val appBarLazy: AppBarLayout? by lazy {
        binding?.appBar
    }

    override fun getAppBarLayout(): AppBarLayout? = binding?.appBar

    /**
     * Reports false while selection mode is on, meaning flagState is true.
     */
    override fun shouldExpandAppBar(): Boolean = !isSelectAllChecked()
    val inboxViewModel: InboxHomeViewModel by inject()

    private val viewModel by viewModel<InboxHomeViewModel>()
    private val sharedEvents: SharedEvents by inject()
    private val deepNavigationController: PlannerDeepNavigationController by inject()
    private val tabsViewModel: TabsViewModel by inject()
    private val eventsViewModel: SharedEventsViewModel by inject()

    /**
     * Backing field for the InboxHomeAccessibility title flag. onPause sets it to false and each
     * updateToolbarMode call sets it to true.
     */
    var titleOverVisible: Boolean = false

    override fun setTitleVisibility(visible: Boolean) {
        titleOverVisible = visible
    }

    override fun isTitleOverVisible(): Boolean = titleOverVisible

    /**
     * hideTitleOver announces through playSpeakerForView, which calls the speaker extension
     * without a text argument.
     */
    override fun playAccessibilityTitle(view: View) = playSpeakerForView(view)

    /**
     * This is the fragment's lifecycleScope, not the view's, so the delayed announcement is
     * cancelled only when the fragment itself is destroyed.
     */
    override val viewLifecycleScope: LifecycleCoroutineScope
        get() = lifecycleScope

    /**
     * Snackbars are lifted above the bottom tabs by the tab height plus a margin, both read in
     * pixels from dimension resources.
     */
    private fun getSnackbarOffset(): Float {
        return resources.getDimension(R.dimen.bottom_tabs_height) +
            resources.getDimension(R.dimen.snackbar_bottom_margin)
    }

    /**
     * True only when the list adapter is an InboxAdapter that reports every conversation selected.
     * It decides the Select all / Deselect label and what the select-all button does.
     */
    private fun hasSelectableItems(): Boolean {
        val adapter = binding?.rvConversations?.adapter
        return adapter is InboxAdapter && adapter.areAllConversationsSelected()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created here and released in onDestroyView, and the !! cannot fail right
        // after the assignment.
        binding = InboxHomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Subscriptions are cleared before the binding is dropped, so no Rx callback reaches
        // released views.
        viewDisposables.clear()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupToolbar installs the adapter and listeners before the observers are attached, so a
        // state delivered on subscription finds the list already in place.
        setupToolbar()
        observeViewModels()

        // newInstance always stores an id (0 by default), so this block runs on every view
        // creation. Any id other than 1, 8, 9 or 10 becomes a category with that id and an empty
        // title; for example, 0 gives Category(0, ""). The folder stream is then reset to folder 1
        // with the inbox title, passing false as the event's second argument.
        folderId?.let {
            // Folders 1, 8, 9 and 10 open without a category filter
            inboxViewModel.setSelectedCategory(
                when (it) {
                    1 -> null
                    8, 9, 10 -> null
                    else -> InboxResponse.Category(it, "")
                }
            )
            inboxViewModel.conversationsState.onNext(
                FolderChangeEvent(
                    InboxResponse.Folder(1, getString(R.string.inbox)),
                    false
                )
            )
        }
        // Loads the list for the current folder and category. It runs even when no folder id is
        // set.
        inboxViewModel.updateFilter()
    }

    private fun setupToolbar() {
        binding?.apply {
            setupToolbarListeners(toolbar)
            // The select item starts hidden. handleConversationsLoaded shows it once a first page
            // has conversations and the folder is not 8.
            toolbar.menu?.findItem(R.id.v11n_toolbar_menu_pin)?.isVisible = false
            setupRecyclerView(rvConversations)
            connectionError.bindLifecycle(inboxViewModel, viewLifecycleOwner)
        }
    }

    private fun observeViewModels() {
        // These Rx subscriptions are tied to the view lifecycle and cleared in onDestroyView.
        // Each callback goes through binding?, so after onDestroyView it does nothing.
        inboxViewModel.flagState.subscribe { isSelectionMode ->
            binding?.let { updateToolbarMode(it, isSelectionMode) }
        }.addTo(viewDisposables)
        // Search is shown only when the count is above zero, and a null count counts as zero.
        // updateToolbarMode also sets this item from selection mode alone, so whichever runs last
        // decides.
        inboxViewModel.countState.subscribe { count ->
            binding?.toolbar?.menu?.findItem(R.id.v11n_toolbar_search)?.isVisible = (count ?: 0) > 0
        }.addTo(viewDisposables)
        // The loading view shows for Loading and for any Waiting state. The connection error view
        // is hidden on every emission and shown again only by handleError.
        inboxViewModel.state.observe(viewLifecycleOwner) { viewState ->
            binding?.loadingView?.visibleOrGone(viewState == ViewState.Loading || viewState is ViewState.Waiting)
            binding?.connectionError?.hide()

            when (viewState) {
                is ViewState.Content<*> -> (viewState.value as? InboxState)?.let { handleInboxState(it) }
                is ViewState.Error<*> -> handleError(viewState.error)
                else -> Unit
            }
        }

        // A message is shown only when the event's first component is true.
        eventsViewModel.snackbarEvent.observe(viewLifecycleOwner) { event ->
            event.consume { (shouldShow, message) ->
                if (shouldShow) showSnackbar(message)
            }
        }
        // A tapped conversation, from the list or from search, opens over the inbox.
        eventsViewModel.openConversationEvent.observe(viewLifecycleOwner) { event ->
            event.consume { conversationUrl -> openConversation(conversationUrl) }
        }
    }

    /**
     * Each state goes to exactly one handler. ConversationIdsUnarchived is handled by
     * handleDeletedState, and states not listed here are ignored.
     */
    fun handleInboxState(state: InboxState) {
        when (state) {
            is InboxState.InboxLoaded -> handleConversationsLoaded(state)
            is InboxState.ConversationIdsWithCount -> handleAddedState(state)
            is InboxState.ConversationIdsWithCountUpdated -> handleUpdatedState(state)
            is InboxState.ConversationIdsLoaded -> handleLoadMoreState(state)
            is InboxState.ConversationIdsUnarchived -> handleDeletedState(state)
            is InboxState.ConversationIdsRemoved -> handleRemovedState(state)
            is InboxState.MessageLoaded -> handleNewMessage(state)
            else -> Unit
        }
    }

    /**
     * The four InboxError cases share one pattern: rebuild the bulk menu and show a snackbar
     * pluralised by numConversations. For example, NetworkError with numConversations 3 uses
     * network_error_conversations with 3 as both the quantity and the argument.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is InboxError.NetworkError -> {
                // updateMenuOptions also calls updateBottomPadding(false), so each of these cases
                // hides the tabs and clears the list's bottom margin.
                binding?.menuOptions?.let { updateMenuOptions(it) }
                val message = resources.getQuantityString(
                    R.plurals.network_error_conversations,
                    error.numConversations,
                    error.numConversations
                )
                showSnackbar(message)
            }
            is InboxError.UnknownError -> {
                binding?.menuOptions?.let { updateMenuOptions(it) }
                val message = resources.getQuantityString(
                    R.plurals.unknown_error_conversations,
                    error.numConversations,
                    error.numConversations
                )
                showSnackbar(message)
            }
            is InboxError.RetryableError -> {
                binding?.menuOptions?.let { updateMenuOptions(it) }
                val message = resources.getQuantityString(
                    R.plurals.retryable_error_conversations,
                    error.numConversations,
                    error.numConversations
                )
                showSnackbar(message)
            }
            is InboxError.FatalError -> {
                binding?.menuOptions?.let { updateMenuOptions(it) }
                val message = resources.getQuantityString(
                    R.plurals.fatal_error_conversations,
                    error.numConversations,
                    error.numConversations
                )
                showSnackbar(message)
            }
            is UseCaseError.WrappedError -> {
                // On the first page the whole connection error view is shown. On later pages the
                // list's loading row is replaced by a retry row and scrolled into view, so the
                // items already loaded stay visible.
                if (inboxViewModel.isOnFirstPage()) {
                    binding?.connectionError?.show(
                        false,
                        DonutWorryTrackingFormatter().formatNativeErrorMessage(false, "InboxHomeFragment", null)
                    )
                } else {
                    binding?.rvConversations?.let { recyclerView ->
                        (recyclerView.adapter as? Pagination)?.let { adapter ->
                            adapter.removeLoading()
                            adapter.insertRetry()
                            recyclerView.scrollToPosition(adapter.itemList.lastIndex)
                        }
                    }
                }
            }
            else -> {
                // Any other error shows the connection error view, passing whether it was
                // NoInternet and a formatted message whose first flag is the opposite of that.
                val isNoInternetError = error is ErrorResponse.NoInternet
                val errorMessage = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    !isNoInternetError,
                    "InboxHomeFragment",
                    null
                )
                binding?.connectionError?.show(isNoInternetError, errorMessage)
            }
        }
    }

    /**
     * Error snackbars use a coral background, while feedback snackbars use green with a check
     * icon.
     */
    private fun showSnackbar(message: String) {
        activity?.customSnackbar(
            message,
            R.color.bg_pure_white,
            R.color.bg_light_coral
        )?.showInCustomPosition(getSnackbarOffset())
    }

    /**
     * wasCreated chooses the activity's customSnackbar; otherwise the unqualified customSnackbar
     * call is used. Every caller in this class passes the default false.
     */
    private fun showFeedbackSnackbar(message: String, wasCreated: Boolean = false) {
        if (wasCreated) {
            activity?.customSnackbar(
                message,
                R.color.bg_pure_white,
                R.color.bg_success_green,
                leftIcon = R.drawable.ic_circle_check
            )?.showInCustomPosition(getSnackbarOffset())
        } else {
            customSnackbar(
                message,
                R.color.bg_pure_white,
                R.color.bg_success_green,
                leftIcon = R.drawable.ic_circle_check
            )?.showInCustomPosition(getSnackbarOffset())
        }
    }

    /**
     * The bulk menu shows only in selection mode when hasMore() is true; otherwise it is hidden
     * and the tabs return. For example, selection on with hasMore false calls gone() and then
     * updateBottomPadding(true). When shown, updateMenuOptions has already passed false, and the
     * call below passes false again.
     */
    fun adjustFilterTypeViews(menuOptions: PopUpMenuView, isSelectionMode: Boolean) {
        val canShowMenuOptions = isSelectionMode && inboxViewModel.hasMore()
        if (canShowMenuOptions) {
            updateMenuOptions(menuOptions)
        } else {
            menuOptions.gone()
        }
        updateBottomPadding(!canShowMenuOptions)
    }

    /**
     * Options follow the current folder id and areAllSelectedUnread. Folder 9 offers mark read.
     * Folder 1 offers mark read when all selected items are unread and mark unread otherwise.
     * Folder 10 offers restore, folders 1 and 9 offer not spam, and delete is always offered. For
     * example, folder 1 with all selected unread gives mark read, not spam and delete. With no
     * current folder the menu is not rebuilt, but the padding still changes.
     */
    fun updateMenuOptions(menuOptions: PopUpMenuView) {
        inboxViewModel.conversationsState.value?.folder?.let {
            val isJunkFolder = it.id == 9 || (it.id == 1 && inboxViewModel.areAllSelectedUnread)
            val isInboxFolder = it.id == 1 && !inboxViewModel.areAllSelectedUnread
            val isUnreadFolder = it.id == 1 || it.id == 9

            buildMenuOptions(
                menuOptions,
                showMarkAllAsRead = isJunkFolder,
                showMarkAllAsUnread = isInboxFolder,
                showMarkAllAsUnremoved = it.id == 10,
                showMarkAllAsSpam = isUnreadFolder,
                showDelete = true
            )
        }
        updateBottomPadding(false)
    }

    /**
     * Each true flag adds one item in a fixed order (read, unread, restore, not spam, delete), and
     * listOfNotNull drops the rest. Each action except delete calls one inboxViewModel method and
     * hides the menu. Delete opens a confirmation and leaves the menu up. The menu is made visible
     * even when every flag is false.
     */
    fun buildMenuOptions(
        popUpMenu: PopUpMenuView,
        showMarkAllAsRead: Boolean,
        showMarkAllAsUnread: Boolean,
        showMarkAllAsUnremoved: Boolean,
        showMarkAllAsSpam: Boolean,
        showDelete: Boolean
    ) {
        popUpMenu.setItems(
            listOfNotNull(
                if (showMarkAllAsRead) PopUpMenuItem(
                    R.drawable.ic_read,
                    getString(R.string.menu_mark_read),
                    getString(R.string.MK_Value, getString(R.string.MK_MarkAllAsRead))
                ) {
                    inboxViewModel.refresh()
                    popUpMenu.gone()
                } else null,
                if (showMarkAllAsUnread) PopUpMenuItem(
                    R.drawable.ic_unread,
                    getString(R.string.menu_mark_unread),
                    getString(R.string.MK_Value, getString(R.string.MK_MarkAllAsUnread))
                ) {
                    inboxViewModel.showRetry()
                    popUpMenu.gone()
                } else null,
                if (showMarkAllAsUnremoved) PopUpMenuItem(
                    R.drawable.ic_no_bin,
                    getString(R.string.menu_restore),
                    getString(R.string.MK_Value, getString(R.string.menu_restore))
                ) {
                    inboxViewModel.hideLoading()
                    popUpMenu.gone()
                } else null,
                if (showMarkAllAsSpam) PopUpMenuItem(
                    R.drawable.ic_no_spam,
                    getString(R.string.menu_not_spam),
                    getString(R.string.MK_Value, getString(R.string.menu_not_spam))
                ) {
                    inboxViewModel.showEmpty()
                    popUpMenu.gone()
                } else null,
                if (showDelete) PopUpMenuItem(
                    R.drawable.ic_no_stirred_star,
                    getString(R.string.menu_delete),
                    getString(R.string.MK_Value, getString(R.string.menu_delete))
                ) {
                    showDeleteConfirmation()
                } else null
            )
        )

        popUpMenu.visible()
    }

    /**
     * The message is pluralised by unreadCount. Only Delete acts: it calls showFolders, hides the
     * bulk menu and brings the tabs back. Cancel only dismisses. Nothing is shown without a
     * context.
     */
    fun showDeleteConfirmation() {
        context?.let { context ->
            val title = context.resources.getString(R.string.delete_conversations_title)
            val message = context.resources.getQuantityString(
                R.plurals.delete_conversations_message,
                inboxViewModel.unreadCount,
                inboxViewModel.unreadCount
            )
            val positiveButton = AlertDialogButton(R.string.delete) { dialog, _ ->
                dialog.dismiss()
                inboxViewModel.showFolders()
                binding?.menuOptions?.gone()
                updateBottomPadding(true)
            }
            context.buildAlertDialog(
                title,
                message,
                negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ -> dialog.dismiss() },
                positiveButton = positiveButton
            ).show()
        }
    }

    fun updateToolbarMode(binding: InboxHomeBinding, isSelectionMode: Boolean) {
        val selectAllItem = binding.toolbar.menu?.findItem(R.id.v11n_toolbar_menu_pin)
        if (isSelectionMode) {
            selectAllItem?.title = getString(R.string.DesselectTitle)
            val title = resources.getQuantityString(
                R.plurals.v11n_inbox_items_selected,
                inboxViewModel.unreadCount,
                inboxViewModel.unreadCount
            )
            updateTitle(title)
            binding.toolbar.navigationIcon = null
            binding.toolbar.navigationContentDescription = null
            binding.titleOver.setOnClickListener(null)
            // This count description replaces the folder description that updateTitle set a line
            // earlier.
            setCountDescription(binding.titleOver, inboxViewModel.unreadCount)
        } else {
            selectAllItem?.title = getString(R.string.v11n_toolbar_select)
            val titleText = inboxViewModel.conversationsState.value?.folder?.title
                ?: getString(R.string.inbox)
            // The arrow is appended here, and updateTitle strips it again before building the
            // spoken description.
            updateTitle("$titleText \u25be")
            binding.toolbar.setNavigationIcon(R.drawable.ic_menu_toolbar)
            binding.toolbar.setNavigationContentDescription(R.string.MK_Menu)
            binding.titleOver.setSafeOnClickListener { showFolderSelector() }

            val rawTitle = inboxViewModel.conversationsState.value?.folder?.title
                ?: getString(R.string.inbox)
            // This repeats the folder description that updateTitle already set from the same title
            // without the arrow.
            setFolderDescription(binding.titleOver, rawTitle)
        }

        // The steps below run in both modes. notifyDataSetChanged rebinds every row, the
        // select-all label and visibility are updated, collapsing is locked or unlocked, the bulk
        // menu and search item are updated, and the accessibility title flag is set to visible.
        binding.rvConversations.adapter?.notifyDataSetChanged()
        updateSelectAllLabel(binding.selectAll)
        binding.selectAll.visibleOrGone(isSelectionMode)
        setToolbarScrollFlags(binding.collapsingToolbar, !isSelectionMode)
        adjustFilterTypeViews(binding.menuOptions, isSelectionMode)
        binding.toolbar.menu?.findItem(R.id.v11n_toolbar_search)?.isVisible = !isSelectionMode
        selectAllItem?.let { setMenuItemDescription(it, resources, isSelectionMode) }
        showTitleOver()
    }

    /**
     * true posts showTabsEvent, gives the list a bottom margin of bottom_tabs_height and uses the
     * with-tabs padding. false posts hideTabsEvent, sets the margin to 0 and uses the plain list
     * padding. The tab events are posted even when the binding is gone, and the left, top and
     * right padding are reset to 0.
     */
    fun updateBottomPadding(canShowUISelectAll: Boolean) {
        if (canShowUISelectAll) {
            eventsViewModel.showTabsEvent.postValue(Event(true))
        } else {
            eventsViewModel.hideTabsEvent.postValue(Event(true))
        }
        binding?.rvConversations?.let { recyclerView ->
            // The list leaves room for the bottom tabs only while they are shown
            val bottomMargin = if (canShowUISelectAll) {
                recyclerView.resources.getDimension(R.dimen.bottom_tabs_height).toInt()
            } else {
                0
            }
            // The cast requires the list's parent to give it margin layout params. Reassigning
            // layoutParams makes the new margin take effect.
            val params = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin)
            recyclerView.layoutParams = params
            val paddingBottom = if (canShowUISelectAll) {
                recyclerView.resources.getDimension(R.dimen.list_padding_bottom_with_tabs).toInt()
            } else {
                recyclerView.resources.getDimension(R.dimen.list_padding_bottom).toInt()
            }
            recyclerView.setPadding(0, 0, 0, paddingBottom)
        }
    }

    fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = createConversationAdapter()
    }

    /**
     * Builds the adapter for the inbox list and, with isFirstPage true and a custom click handler,
     * for the search dialog. The callbacks read searchDialog when they run rather than when the
     * adapter is built, so one factory serves both lists.
     */
    internal fun createConversationAdapter(
        isFirstPage: Boolean = false,
        onLongItemClicked: ((String, Int) -> Unit)? = null
    ): InboxAdapter {
        // The paging work is posted to the root view's queue, so it runs outside the adapter's own
        // callback, and it is skipped when there is no binding. While the search dialog is
        // visible, its data source and adapter are used, otherwise the inbox ones. With 20 of 45
        // loaded, a loading row is added (if hasMoreItems) and updateFilter(false, searchText)
        // runs. With 45 of 45, hasMoreItems becomes false. A data source that is not an
        // InboxHomeViewModel counts as a total of 0, which ends paging.
        return InboxAdapter(
            onRunPagination = {
                binding?.root?.post {
                    // The open search dialog pages its own results, otherwise the inbox list does
                    val dataSource = (if (searchDialog?.isVisible == true) searchDialog?.dataSource else null)
                        ?: inboxViewModel
                    val adapter = (if (searchDialog?.isVisible == true) searchDialog?.adapter else null)
                        ?: binding?.rvConversations?.adapter
                    val loadedCount = (adapter as? InboxAdapter)?.getConversationCount() ?: 0
                    val totalCount = (dataSource as? InboxHomeViewModel)?.countState?.value ?: 0
                    if (loadedCount < totalCount) {
                        if ((dataSource as? PaginationManager)?.hasMoreItems == true) {
                            (adapter as? Pagination)?.insertLoading()
                        }
                        (dataSource as? InboxHomeViewModel)?.updateFilter(false, searchDialog?.searchText)
                    } else {
                        (dataSource as? PaginationManager)?.hasMoreItems = false
                    }
                }
            },
            inboxHomeHeader = inboxViewModel,
            onNewMessageClick = { openNewConversationDialog() },
            onConversationClick = onLongItemClicked ?: { conversationUrl, position ->
                onConversationOpened(conversationUrl, position)
                postTitle(conversationUrl)
            },
            // In selection mode a tap or long press picks the conversation; search never selects.
            onConversationLongClick = { conversation ->
                if (!isFirstPage && isSelectAllChecked()) {
                    inboxViewModel.openConversation(conversation)
                    binding?.let { updateToolbarMode(it, true) }
                }
            },
            onRetry = {
                val reloaded = searchDialog?.takeIf { it.isVisible }?.let { dialog ->
                    (dialog.adapter as? Pagination)?.let { pagination ->
                        pagination.removeRetry()
                        pagination.insertLoading()
                    }
                    (dialog.dataSource as? InboxHomeViewModel)?.let { viewModel ->
                        viewModel.updateFilter(false, searchDialog?.searchText)
                        // Unit marks the retry as handled by the search dialog. If the dialog is
                        // hidden, or its data source is not an InboxHomeViewModel, reloaded stays
                        // null and the inbox list retries instead: its retry row becomes a loading
                        // row and the next page is requested.
                        Unit
                    }
                }
                if (reloaded == null) {
                    (binding?.rvConversations?.adapter as? Pagination)?.let { pagination ->
                        pagination.removeRetry()
                        pagination.insertLoading()
                    }
                    inboxViewModel.updateFilter(false)
                }
            }
        )
    }

    /**
     * With no folder, or any folder other than 1, the header names the folder. In folder 1 it
     * names the category, using the all-categories text when the category id is 0 (the entry added
     * by addDefaultCategory). For example, folder 1 with no category gives empty_folder_title with
     * an empty name.
     */
    fun createEmptyStateHeader(): InboxItem.TitledInboxItem {
        val folderId = inboxViewModel.conversationsState.value?.folder?.id
        val headerTitle = if (folderId == null || folderId != 1) {
            getString(
                R.string.empty_folder_title,
                inboxViewModel.conversationsState.value?.folder?.title ?: ""
            )
        } else {
            val category = inboxViewModel.category
            if (category != null && category.id == 0) {
                getString(R.string.empty_all_categories_title)
            } else {
                getString(R.string.empty_folder_title, inboxViewModel.category?.title ?: "")
            }
        }

        val subtitle = getString(R.string.empty_folder_subtitle)
        // The drawable is mutated before its alpha is set to 100 (of 255), so the change does not
        // touch other users of the same drawable.
        val icon = context?.drawable(R.drawable.ic_empty_inbox)?.mutate()?.apply { alpha = 100 }
        return InboxItem.TitledInboxItem(headerTitle, subtitle, icon)
    }

    /**
     * The usable width is the window width minus the left and right system-bar insets. It is read
     * from currentWindowMetrics when isRedVelvetOrGreater() is true and from the decor view's root
     * insets otherwise. When the root insets are still null, the full display width is used. At
     * 720 px or less, the select item gets a grey tinted icon.
     */
    fun setupToolbarExtras(toolbar: MaterialToolbar) {
        val width = if (isRedVelvetOrGreater()) {
            val metrics = requireActivity().windowManager.currentWindowMetrics
            val insets = metrics.windowInsets.getInsets(WindowInsets.Type.systemBars())
            metrics.bounds.width() - insets.left - insets.right
        } else {
            val decorView = requireActivity().window.decorView
            val rootWindowInsets = decorView.rootWindowInsets
            if (rootWindowInsets != null) {
                val systemInsets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, decorView)
                    .getInsets(WindowInsetsCompat.Type.systemBars())
                resources.displayMetrics.widthPixels - systemInsets.left - systemInsets.right
            } else {
                resources.displayMetrics.widthPixels
            }
        }
        // Narrow screens get a compact icon for the select action
        if (width <= 720) {
            toolbar.menu.findItem(R.id.v11n_toolbar_menu_pin)?.let { item ->
                item.setIcon(R.drawable.ic_selecting)
                item.icon?.setTint(toolbar.resources.getColor(R.color.ni_inbox_light_grey, null))
            }
        }
    }

    fun setupToolbarListeners(toolbar: MaterialToolbar) {
        // This is the overload that takes the toolbar, not this class's private no-argument
        // setupToolbar.
        setupToolbar(
            toolbar,
            onBackClick = { tabsViewModel.goToPreviousFragment() },
            backContentDescription = R.string.MK_Menu
        )
        setupToolbarExtras(toolbar)
        // Search and the select toggle do nothing while the view model is on its first page, but
        // the click is still reported as handled.
        toolbar.setSafeOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.v11n_toolbar_search -> {
                    if (!inboxViewModel.isOnFirstPage()) openSearchSheet()
                    true
                }
                R.id.v11n_toolbar_menu_pin -> {
                    // setLoading receives the opposite of the current selection flag.
                    if (!inboxViewModel.isOnFirstPage()) inboxViewModel.setLoading(!isSelectAllChecked())
                    true
                }
                else -> false
            }
        }
        binding?.let { binding ->
            binding.root.setSafeOnClickListener {
                adjustFilterTypeViews(binding.menuOptions, isSelectAllChecked())
            }
            // Select all acts only in selection mode. If every conversation is selected it clears
            // the selection; otherwise it passes every Conversation in the list to
            // showConversations. The label, count title and rows are then refreshed, and the bulk
            // menu is re-evaluated in either mode.
            binding.selectAll.setSafeOnClickListener {
                if (isSelectAllChecked()) {
                    if (hasSelectableItems()) {
                        inboxViewModel.clearSelection()
                    } else {
                        val conversations = (binding.rvConversations.adapter as? Pagination)?.itemList
                            ?.filterIsInstance<InboxResponse.Conversation>()
                            ?: emptyList()
                        inboxViewModel.showConversations(conversations)
                    }
                    updateSelectAllLabel(binding.selectAll)
                    val title = toolbar.resources.getQuantityString(
                        R.plurals.v11n_inbox_items_selected,
                        inboxViewModel.unreadCount,
                        inboxViewModel.unreadCount
                    )
                    updateTitle(title)
                    binding.rvConversations.adapter?.notifyDataSetChanged()
                }
                adjustFilterTypeViews(binding.menuOptions, isSelectAllChecked())
            }
        }
        // Menu descriptions are set last, after setupToolbarExtras may have changed the select
        // item's icon.
        setToolbarAccessibility(toolbar)
    }

    /**
     * Selection mode comes from flagState, and a null value counts as off.
     */
    fun isSelectAllChecked(): Boolean = inboxViewModel.flagState.value == true

    fun InboxHomeViewModel.isOnFirstPage(): Boolean {
        // True only when the view model is also a PaginationManager whose isFirstPage is true; any
        // other view model gives false.
        return (this as? PaginationManager)?.isFirstPage == true
    }

    fun updateSelectAllLabel(view: TextView) {
        if (hasSelectableItems()) {
            view.setText(R.string.v11n_toolbar_deselect)
        } else {
            view.setText(R.string.SelectAll)
        }
    }

    /**
     * enabled selects scroll flags 3 and disabled selects 16. Assigning the params back makes the
     * layout apply them.
     */
    fun setToolbarScrollFlags(layout: CollapsingToolbarLayout, enabled: Boolean) {
        val params = layout.layoutParams as? AppBarLayout.LayoutParams
        params?.scrollFlags = if (enabled) 3 else 16
        layout.layoutParams = params
    }

    /**
     * A null id becomes 0. The title is reset to the inbox title with its arrow, and showError
     * receives the id with the inbox title. The stored id is what onViewCreated uses when the view
     * is created again.
     */
    fun selectFolder(folderId: Int?) {
        updateTitle("${getString(R.string.inbox)} \u25be")
        val id = folderId ?: 0
        inboxViewModel.showError(id, getString(R.string.inbox))
        this.folderId = id
    }

    fun updateTitle(title: String) {
        setToolbarTitle(title)
        binding?.titleOver?.let { setFolderDescription(it, title.replace(" \u25be", "")) }
    }

    /**
     * Acts only in folder 1: it inserts an all-categories entry with id 0 at the front and selects
     * it. The list is changed in place, so the caller's category list gains the entry.
     */
    fun addDefaultCategory(categories: MutableList<InboxResponse.Category>) {
        val folder = inboxViewModel.conversationsState.value?.folder
        if (folder != null && folder.id == 1) {
            val category = InboxResponse.Category(0, getString(R.string.all_categories))
            categories.add(0, category)
            inboxViewModel.showCategory(category)
        }
    }

    /**
     * Requests a fresh load first, then reports how many ids were loaded.
     */
    fun handleLoadMoreState(state: InboxState.ConversationIdsLoaded) {
        inboxViewModel.updateFilter()
        val message = resources.getQuantityString(
            R.plurals.conversations_loaded,
            state.idList.size,
            state.idList.size
        )
        showFeedbackSnackbar(message)
    }

    /**
     * The adapter removes the ids. It is given a factory for the empty-state header and a callback
     * that calls onResume on the view model. A snackbar then reports the count.
     */
    fun handleRemovedState(state: InboxState.ConversationIdsRemoved) {
        (binding?.rvConversations?.adapter as? InboxAdapter)?.removeConversations(
            state.idList,
            { createEmptyStateHeader() },
            { inboxViewModel.onResume() }
        )
        val message = resources.getQuantityString(
            R.plurals.conversations_removed,
            state.idList.size,
            state.idList.size
        )
        showFeedbackSnackbar(message)
    }

    /**
     * Calls updateReadState with true for the ids, reports the count and forwards pendingMessages,
     * when present, to other screens. handleUpdatedState does the same with false.
     */
    fun handleAddedState(state: InboxState.ConversationIdsWithCount) {
        (binding?.rvConversations?.adapter as? InboxAdapter)?.updateReadState(state.idList, true)
        val message = resources.getQuantityString(
            R.plurals.conversations_added,
            state.idList.size,
            state.idList.size
        )
        showFeedbackSnackbar(message)
        state.pendingMessages?.let {
            eventsViewModel.pendingMessagesEvent.postValue(Event(it))
        }
    }

    fun handleUpdatedState(state: InboxState.ConversationIdsWithCountUpdated) {
        (binding?.rvConversations?.adapter as? InboxAdapter)?.updateReadState(state.idList, false)
        val message = resources.getQuantityString(
            R.plurals.conversations_updated,
            state.idList.size,
            state.idList.size
        )
        showFeedbackSnackbar(message)
        state.pendingMessages?.let {
            eventsViewModel.pendingMessagesEvent.postValue(Event(it))
        }
    }

    /**
     * Removes the ids from the list just as handleRemovedState does, but reports them with the
     * messages_deleted plural.
     */
    fun handleDeletedState(state: InboxState.ConversationIdsUnarchived) {
        (binding?.rvConversations?.adapter as? InboxAdapter)?.removeConversations(
            state.idList,
            { createEmptyStateHeader() },
            { inboxViewModel.onResume() }
        )
        val message = resources.getQuantityString(
            R.plurals.messages_deleted,
            state.idList.size,
            state.idList.size
        )
        showFeedbackSnackbar(message)
    }

    /**
     * Conversations whose contact name is null or empty are dropped. On the first page, folder 1
     * is chosen when no folder is set yet, the all-categories entry is added, EmptyInboxItem goes
     * first, and the select item's visibility is set; the page then goes through setItems. Later
     * pages go through replaceItems. The header is added only when the unfiltered page is empty,
     * so two conversations with one unnamed contact give EmptyInboxItem plus one conversation.
     */
    fun handleConversationsLoaded(state: InboxState.InboxLoaded) {
        // pendingMessages is forwarded on every load, whether or not it is the first page.
        eventsViewModel.pendingMessagesEvent.postValue(Event(state.inbox.pendingMessages))
        val items = mutableListOf<list.model.ListItem>()
        items.addAll(state.inbox.conversations.filter { !it.contact.name.isNullOrEmpty() })
        if (inboxViewModel.isOnFirstPage()) {
            if (inboxViewModel.conversationsState.value == null) {
                inboxViewModel.folderList.firstOrNull { it.id == 1 }?.let { folder ->
                    inboxViewModel.conversationsState.onNext(FolderChangeEvent(folder))
                }
            }
            (state.inbox.categories as? MutableList)?.let { addDefaultCategory(it) }
            items.add(0, InboxItem.EmptyInboxItem)
            if (state.inbox.conversations.isEmpty()) {
                items.add(createEmptyStateHeader())
            }
            binding?.toolbar?.menu?.findItem(R.id.v11n_toolbar_menu_pin)?.let { item ->
                // Selection is not offered for an empty list or in folder 8
                item.isVisible = state.inbox.conversations.isNotEmpty() &&
                    inboxViewModel.conversationsState.value?.folder?.id != 8
            }
            refreshAppBarHeight()
        }
        if (inboxViewModel.isOnFirstPage()) {
            (binding?.rvConversations?.adapter as InboxAdapter).setItems(items)
            // After a first-page load, the view model's title, when non-null, goes to the chat
            // status listener.
            inboxViewModel.getTitle()?.let { chatStatusListener?.invoke(it) }
        } else {
            (binding?.rvConversations?.adapter as InboxAdapter).replaceItems(items)
            binding?.selectAll?.let { updateSelectAllLabel(it) }
        }
    }

    /**
     * A conversation already in the list is updated in place: new body and date, one more message
     * and one more unread, and marked unread. Otherwise a VENDOR conversation is built from the
     * message's id, body, date and url (empty when null), with a contact named "?" when the
     * message has no name, and showLoading is called. placeConversation then positions it and the
     * list scrolls there.
     */
    fun handleNewMessage(state: InboxState.MessageLoaded) {
        val message = state.message
        var conversation = (binding?.rvConversations?.adapter as? InboxAdapter)
            ?.findConversationById(message.conversationId)
        val updated = conversation?.let {
            it.body = message.body
            it.lastMessageDate = message.date
            it.messagesCount = it.messagesCount + 1
            it.unreadMessagesCount = it.unreadMessagesCount + 1
            it.read = false
            Unit
        }
        // updated is non-null only when an existing conversation was found and changed.
        if (updated == null) {
            val contact = InboxResponse.Contact(
                message.conversationId,
                message.name ?: "?",
                true,
                message.avatar
            )
            conversation = InboxResponse.Conversation(
                message.conversationId,
                16,
                message.body,
                1,
                message.date,
                1,
                false,
                null,
                contact,
                false,
                message.url ?: "",
                InboxResponse.ConversationType.VENDOR
            )
            inboxViewModel.showLoading()
        }
        (conversation as? PaginationItem)?.let { item ->
            (binding?.rvConversations?.adapter as? InboxAdapter)?.placeConversation(item) { position ->
                binding?.rvConversations?.scrollToPosition(position)
            }
            binding?.selectAll?.let { updateSelectAllLabel(it) }
        }
    }

    /**
     * Urls containing the chat path leave the home tab's count alone. Any other url passes
     * unreadCount to decreaseMessagesListener.
     */
    fun onConversationOpened(conversationUrl: String, unreadCount: Int) {
        val chatPath = getString(R.string.chat_url_path)
        if (!conversationUrl.contains(chatPath)) {
            decreaseMessagesListener?.invoke(unreadCount)
        }
    }

    /**
     * The dialog's resulting url is posted as an openConversationEvent, so it reaches
     * openConversation through the same observer as a list tap.
     */
    fun openNewConversationDialog() {
        NewConversationDialog.createDialog { conversationUrl ->
            eventsViewModel.openConversationEvent.value = Event(conversationUrl)
        }.show(childFragmentManager, NewConversationDialog::class.java.simpleName)
    }

    /**
     * The search list uses an adapter built with isFirstPage true, so long presses never select. A
     * tap closes the dialog one second later, adjusts the message count and posts the url to open.
     * setSelected is true while the dialog is up and false once it is dismissed. The dialog is
     * kept in searchDialog for paging and retry.
     */
    fun openSearchSheet() {
        val dialog = SurveyDialogFragment.newInstance(
            "inbox_search",
            getString(R.string.search_title),
            emptyList(),
            onDismissListener = { inboxViewModel.setSelected(false) }
        )
        dialog.customAdapter = createConversationAdapter(true) { conversationUrl, position ->
            Handler(Looper.getMainLooper()).postDelayed({ dialog.dismiss() }, 1000L)
            onConversationOpened(conversationUrl, position)
            postTitle(conversationUrl)
        }
        inboxViewModel.setSelected(true)
        dialog.show(childFragmentManager, SurveyDialogFragment::class.java.simpleName)
        searchDialog = dialog
    }

    override fun onChangeTab() {
        super.onChangeTab()
        // Tells the host the inbox is visible again after a tab switch.
        onScreenVisibilityListener?.invoke(true)
    }

    /**
     * Coming back from a pushed screen restores the tabs and list padding, expands the app bar
     * without animation, scrolls to the top and reloads.
     */
    override fun onReturnFromScreen(fromDeepScreen: Boolean, shouldRefresh: Boolean) {
        super.onReturnFromScreen(fromDeepScreen, shouldRefresh)
        updateBottomPadding(true)
        binding?.appBar?.setExpanded(true, false)
        binding?.rvConversations?.scrollToPosition(0)
        inboxViewModel.updateFilter()
    }

    override fun onTabIsGoingToHide() {
        super.onTabIsGoingToHide()
        onScreenVisibilityListener?.invoke(false)
    }

    override fun onPause() {
        super.onPause()
        // With the flag cleared, hideTitleOver announces nothing until updateToolbarMode sets it
        // again.
        setTitleVisibility(false)
    }

    override fun onResume() {
        super.onResume()
        // Every resume announces the form title and then moves focus to the title view.
        binding?.let { playAccessibilityTitleForm(it.titleOver) }
    }

    /**
     * Posts the string as an openConversationEvent. Every caller passes a conversation url, which
     * the observer hands to openConversation.
     */
    fun postTitle(title: String) {
        eventsViewModel.openConversationEvent.value = Event(title)
    }

    /**
     * Opens the listed conversation with this url (from the inbox list or the search results) on
     * top of the inbox, in the current tab.
     */
    private fun openConversation(conversationUrl: String) {
        // Both the inbox adapter and the search dialog's customAdapter are searched, and the first
        // Conversation with a matching url wins. An unknown url opens nothing.
        val lists = listOfNotNull(binding?.rvConversations?.adapter, searchDialog?.customAdapter)
        val conversation = lists.filterIsInstance<Pagination>().flatMap { it.itemList }
            .filterIsInstance<Conversation>().firstOrNull { it.url == conversationUrl } ?: return
        // The first two callbacks both go back one screen. The count callback calls
        // updateReadState(true) for this conversation in the list and forwards the count as
        // pending messages. The url callback passes links to the shared openUrlEvent.
        val screen = InboxConversationFragment.newInstance(conversation.id, { deepNavigationController.goToPreviousFragment() }, { deepNavigationController.goToPreviousFragment() }, { count ->
            (binding?.rvConversations?.adapter as? InboxAdapter)?.updateReadState(listOf(conversation.id), true)
            eventsViewModel.pendingMessagesEvent.postValue(Event(count))
        }, { url -> sharedEvents.openUrlEvent().value = Event(url) }) {}
        deepNavigationController.addDeepScreen(screen, tag = null)
    }

    fun showFolderSelector() {
        // Every folder is listed, with the current one marked selected. toSet drops items that are
        // equal by equals and keeps the first-seen order.
        val folders = inboxViewModel.folderList
            .map { folder ->
                InputFormItem(
                    id = folder.id,
                    name = folder.title,
                    isSelected = inboxViewModel.conversationsState.value?.folder?.id == folder.id
                )
            }
            .toSet()
            .toList()
        ItemPickerBottomSheet.create(
            title = getString(R.string.select_a_folder_title),
            initialItems = folders,
            onItemClick = selector@{ item ->
                updateTitle("${item.name} \u25be")
                // The title changes before the folder is checked, so choosing the current folder
                // still rewrites the title but skips the reload.
                val folder = inboxViewModel.folderList.firstOrNull { it.id == item.id }
                if (folder != null) {
                    val viewModel = inboxViewModel
                    val current = viewModel.conversationsState.value?.folder
                    if (current != null && current.id == folder.id) {
                        return@selector
                    }
                    // Moving to any folder other than 1 clears the category, then the list reloads
                    // for the new folder.
                    viewModel.conversationsState.onNext(FolderChangeEvent(folder))
                    val selected = viewModel.conversationsState.value?.folder
                    if (selected == null || selected.id != 1) {
                        viewModel.setSelectedCategory(null)
                    }
                    viewModel.updateFilter()
                }
            }
        ).show(childFragmentManager, "inbox_folder_selector")
    }

    companion object {

        fun newInstance(
            userId: String?,
            initialFolderId: Int?,
            onScreenVisibilityChange: (Boolean) -> Unit,
            getChatStatus: ((String) -> Unit)?,
            decreaseNumMessagesHomeTab: (Int) -> Unit
        ): InboxHomeFragment {
            // The visibility callback fires at once with true, before the fragment is attached or
            // shown.
            onScreenVisibilityChange(true)
            return InboxHomeFragment().apply {
                this.userId = userId
                // A null id is stored as 0, so onViewCreated still applies a starting category,
                // Category(0, ""), and resets the folder stream.
                this.folderId = initialFolderId ?: 0
                onScreenVisibilityListener = onScreenVisibilityChange
                chatStatusListener = getChatStatus
                decreaseMessagesListener = decreaseNumMessagesHomeTab
            }
        }
    }
}
