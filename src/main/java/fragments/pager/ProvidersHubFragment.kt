/*
 * Hosts a three-page tabbed pager (search, favorites, messages) inside a native screen and
 * forwards navigation lifecycle callbacks to whichever child page is selected. setupTabs builds
 * the adapter, tab mediator and custom tab views once the view exists. The tab listener updates
 * selectedTab and currentChild together, and those two fields drive every later refresh decision.
 * Rx subscriptions and LiveData observers are started in onResume and torn down in onPause, so
 * each resume/pause pair subscribes once. Badge state for the messages tab and the search text
 * chip arrives through setPendingMessages.
 */
package fragments.pager

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.categories.SearchBoxState
import app.favorites.FavoritesFragment
import app.messages.MessagesFragment
import app.navigation.deep.PlannerDeepNavigationController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import session.UserSession
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import navigation.TabHost
import net.wellavik.launcher.databinding.ProvidersHubBinding
import net.wellavik.launcher.presentation.screens.main.MainScreen
import net.wellavik.launcher.utils.DimensionConstants
import org.koin.android.ext.android.inject
import base.NativeScreenFragment
import base.NavigationListener
import base.PendingMessagesHost
import resources.AppDrawables
import resources.IdRes
import resources.LayoutIds
import resources.StringResources
import pusher.PusherContract
import webview.LocationHelper
import webview.SheetOffsetController
import app.ui.toast.Event
import events.SharedEvents

class ProvidersHubFragment : NativeScreenFragment(), PendingMessagesHost, TabHost {

    /**
     * Created lazily on first use. clear() rather than dispose() keeps the composite reusable
     * across resume cycles.
     */
    private val disposables by lazy {
        CompositeDisposable()
    }

    private val userSession: LocationHelper by inject()

    private val screenNavigator: PlannerDeepNavigationController by inject()

    private val notificationsViewModel: SharedEvents by inject()

    private val sessionViewModel: UserSession by inject()

    private var pagerAdapter: FragmentsPagerAdapter? = null
    /**
     * Index of the selected page: 0 is search, 1 favorites, 2 messages, matching the order pages
     * are added in setupTabs.
     */
    private var selectedTab: Int = 0
    /**
     * Set in onCreateView and nulled in onDestroy. Every use is null-safe, so calls after teardown
     * do nothing.
     */
    private var binding: ProvidersHubBinding? = null
    /**
     * Receives forwarded navigation callbacks. It starts as the search page and is replaced on
     * each tab selection.
     */
    private var currentChild: NavigationListener? = null

    private var screenArguments: PusherContract? = null

    /**
     * Invoked when favorites or messages is selected while the user is not logged in.
     */
    private var onCreatedCallback: ((ProvidersHubFragment) -> Unit)? = null

    override val tabCount: Int = DimensionConstants.resourceIdO

    override val titleResId: Int = StringResources.providersTitle

    private fun clearDisposables() {
        disposables.clear()
    }

    private fun isFirstTab() = selectedTab == 0

    private fun isCurrentScreen(): Boolean = screenNavigator.currentScreen == this

    /**
     * Applies only when the container uses FrameLayout params; other param types are left
     * unchanged. Reassigning layoutParams makes the view pick up the new height.
     */
    override fun setContentHeight(height: Int) {
        (container?.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.height = height
            container?.layoutParams = it
        }
    }

    /**
     * Runs on every connectivity change, whether connected or not, and is skipped when there is no
     * context.
     */
    override fun onNetworkChanged(connected: Boolean) {
        context?.let {
            userSession.requestPermissionIfNeeded(it)
        }
    }

    /**
     * Only a search child gets this notice; other child types fail the safe cast. It is called
     * before currentChild is reassigned, so it reaches the page being left.
     */
    private fun notifyChildTabSelected() {
        val childProvider = currentChild as? SearchBoxState
        childProvider?.onChildTabSelected()
    }

    /**
     * Removes the navigation icon and makes a tap anywhere on the toolbar reset the current
     * child's navigation.
     */
    private fun setupToolbar() {
        toolbar?.apply {
            navigationIcon = null
            setOnClickListener { onNavigationIconClicked() }
        }
    }

    private fun onNavigationIconClicked() {
        currentChild?.onNavigationReset()
    }

    /**
     * With both arguments null, as called from onViewCreated, the text is cleared and the view
     * hidden. A tap emits searchQuery wrapped in an Event; a null query makes the tap do nothing.
     */
    private fun updateSearchBadge(searchText: String? = null, searchQuery: String? = null) {
        binding?.searchText?.apply {
            text = searchText
            visibleOrGone(!searchText.isNullOrEmpty())
            setSafeOnClickListener {
                searchQuery?.let { notificationsViewModel.searchEvent.value = Event(it) }
            }
        }
    }

    /**
     * The order in which pages are added fixes the indices used everywhere else: 0 search, 1
     * favorites, 2 messages.
     */
    private fun setupTabs() {
        pagerAdapter = FragmentsPagerAdapter(this)

        // The search child is cast to Fragment for the adapter and kept as the initial
        // currentChild.
        currentChild = SearchBoxState.newInstance(this, screenArguments).also {
            pagerAdapter?.addFragment(it as Fragment)
        }

        pagerAdapter?.addFragment(FavoritesFragment.newInstance(this))
        pagerAdapter?.addFragment(MessagesFragment.newInstance(this))

        binding?.let { safeBinding ->
            pagerAdapter?.let { pagerAdapter ->
                safeBinding.pager.apply {
                    // With three pages, a limit of 2 keeps every page within reach of the current
                    // one loaded.
                    offscreenPageLimit = 2
                    adapter = pagerAdapter
                }
                // The mediator's configure callback does nothing; titles and icons come from the
                // custom views set by addTab.
                TabLayoutMediator(safeBinding.tabs, safeBinding.pager) { tab, position ->
                    onTabConfigured(tab, position)
                }.attach()

                safeBinding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        notifyChildTabSelected()
                        // selectedTab and currentChild are both updated before updateTabState,
                        // which reads selectedTab.
                        selectedTab = tab.position
                        currentChild =
                            this@ProvidersHubFragment.pagerAdapter?.getFragment(tab.position) as NavigationListener
                        updateTabState()

                        // For favorites or messages, a logged-out user triggers onCreatedCallback;
                        // a logged-in user gets the child refreshed.
                        if (tab.position == 1 || tab.position == 2) {
                            // Check if it's logged.
                            if (!sessionViewModel.user.isLogged)
                                onCreatedCallback?.invoke(this@ProvidersHubFragment)
                            else
                                refreshChildFragment()
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }
                })
            }
        }

        // Runs after attach, so the mediator has already created the tabs; an index with no tab is
        // skipped. The 3 is the divisor used for each tab's minimum width.
        addTab(0, 3, StringResources.tabSearchTitle, AppDrawables.tabSearchIcon)
        addTab(1, 3, StringResources.tabFavoritesTitle, AppDrawables.tabFavoritesIcon)
        addTab(2, 3, StringResources.tabMessagesTitle, AppDrawables.tabMessagesIcon)
    }

    /**
     * value shows or hides the badge inside the messages tab's custom view. The search text and
     * query are passed on to the search chip.
     */
    override fun setPendingMessages(value: Boolean, searchText: String?, searchQuery: String?) {
        Logger.log(TAG, "A message quantity is provided but hasPendingMessages is False. No badge showing")
        binding?.tabs?.getTabAt(2)?.customView?.findViewById<TextView>(IdRes.tabBadge)?.visibility =
            if (!value) View.GONE else View.VISIBLE

        updateSearchBadge(searchText, searchQuery)
    }

    override fun getToolbar(): Toolbar? = toolbar

    private fun onTabConfigured(tab: TabLayout.Tab, position: Int) = Unit

    /**
     * Favorites and messages trigger a refresh. On search, the loading state is shown only when
     * this fragment is the navigator's current screen.
     */
    fun updateTabState() {
        when (selectedTab) {
            1, 2 -> triggerRefresh()
            else -> {
                if (isCurrentScreen())
                    setLoadingVisible()
            }
        }
    }

    /**
     * Uses this fragment as lifecycle owner. Both handlers post to the main looper, so the work
     * runs after the current dispatch. A logout reloads messages, and a ready session jumps to the
     * search tab.
     */
    private fun observeSessionState() {
        notificationsViewModel.loggedOutEvent.observe(this) {
            it.consume {
                Handler(Looper.getMainLooper()).post { showMessagesChild() }
            }
        }
        notificationsViewModel.sessionReadyEvent.observe(this) {
            it.consume {
                Handler(Looper.getMainLooper()).post { binding?.tabs?.getTabAt(0)?.select() }
            }
        }
    }

    private fun observeData() {
        subscribeToStreams()
        observeSessionState()
    }

    /**
     * Each sessionSignal emission hides the messages badge, and each userSignal emission reloads
     * messages. Work is subscribed on the io scheduler and delivered on the main thread. Errors
     * are only logged, which ends that stream until the next resume.
     */
    private fun subscribeToStreams() {
        val messagesStream = sessionViewModel.sessionSignal.value
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .doOnNext { setPendingMessages(false) }
            .subscribe({}, { Logger.d(it) })

        val favoritesStream = sessionViewModel.userSignal.value
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .doOnNext { showMessagesChild() }
            .subscribe({}, { Logger.d(it) })

        // Both are held in the composite so onPause can clear them.
        disposables.addAll(favoritesStream, messagesStream)
    }

    /**
     * Acts only when the host is a MainScreen with an active session. The host becomes the scroll
     * controller if it also implements SheetOffsetController. The offset is 56dp in pixels
     * (density 2.0 gives 112f). Any ClassCastException is rethrown with the context in its
     * message.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            val navigator = (context as? MainScreen)
            if (navigator != null && navigator.isSessionActive()) {
                (navigator as? SheetOffsetController)?.let { scrollController = it }
                scrollOffset = resources.displayMetrics.density * 56f
                resetScrollPosition()
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("$context ProvidersNavigator!")
        }
    }

    override fun onChangeTab() {
        super.onChangeTab()
        currentChild?.onChangeTab()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ProvidersHubBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    /**
     * The binding is dropped before super runs, so later null-safe uses become no-ops.
     */
    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onIsGoingToAddDeepScreen() {
        super.onIsGoingToAddDeepScreen()
        currentChild?.onIsGoingToAddDeepScreen()
    }

    override fun onIsGoingToBeRemovedFromStack() {
        super.onIsGoingToBeRemovedFromStack()
        currentChild?.onIsGoingToBeRemovedFromStack()
    }

    /**
     * Clears subscriptions and removes both observers so that onResume can register them again
     * without duplicates.
     */
    override fun onPause() {
        clearDisposables()
        notificationsViewModel.loggedOutEvent.removeObservers(this)
        notificationsViewModel.sessionReadyEvent.removeObservers(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        observeData()
    }

    /**
     * Returning from a deep screen schedules a delayed refresh of favorites and messages. The
     * child is notified in either case.
     */
    override fun onReturnFromScreen(fromDeepScreen: Boolean, fromChildTabScreen: Boolean) {
        super.onReturnFromScreen(fromDeepScreen, fromChildTabScreen)
        if (fromDeepScreen) {
            scheduleRefresh()
        }
        currentChild?.onReturnFromScreen(fromDeepScreen, fromChildTabScreen)
    }

    /**
     * Selects the search tab, then forwards the root call only if currentChild is a search child.
     */
    override fun onRootFragmentCalled() {
        selectFirstTab()
        val childProvider = currentChild as? SearchBoxState
        childProvider?.onRootFragmentCalled()
    }

    override fun onTabIsGoingToHide() {
        super.onTabIsGoingToHide()
        currentChild?.onTabIsGoingToHide()
    }

    /**
     * initViews must run before setupToolbar, which reads toolbar. setupTabs relies on the binding
     * set in onCreateView. Calling updateSearchBadge with no arguments starts the search chip
     * hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(
            view.findViewById(IdRes.contentContainer),
            view.findViewById(IdRes.appBar),
            view.findViewById(IdRes.toolbar),
        )
        setupToolbar()
        setupTabs()
        updateSearchBadge()
    }

    /**
     * Uses a safe cast, so nothing happens unless page 2 is a MessagesFragment.
     */
    private fun showMessagesChild() {
        (pagerAdapter?.getFragment(2) as? MessagesFragment)?.reloadMessages()
    }

    override fun getNavigationListener(): NavigationListener? = currentChild

    /**
     * Acts only on favorites or messages children; a search child matches neither branch.
     */
    private fun refreshChildFragment() {
        when (val fragment = currentChild) {
            is FavoritesFragment -> fragment.getFavouritesView()?.showEmpty()
            is MessagesFragment -> fragment.getMessagesView()?.clearMessages()
        }
    }

    override fun getAppBarOffset(): Float = scrollOffset

    /**
     * Refreshes both pages first. Then a logged-in user gets the current child reset, and anyone
     * else is sent to the search tab.
     */
    private fun refreshAllChildren() {
        (pagerAdapter?.getFragment(1) as FavoritesFragment).refreshData()
        (pagerAdapter?.getFragment(2) as MessagesFragment).refreshData()

        if (sessionViewModel.user.isLogged)
            refreshChildFragment()
        else
            selectFirstTab()
    }

    /**
     * Runs refreshAllChildren on the main looper 500 ms later.
     */
    private fun scheduleRefresh() {
        Handler(Looper.getMainLooper()).postDelayed(::refreshAllChildren, 500)
    }

    override fun selectFirstTab() {
        binding?.tabs?.getTabAt(0)?.select()
    }

    /**
     * Builds a custom tab view with title and icon. Its minimum width is the screen width divided
     * by tabCount, so 1080 px / 3 gives 360 px. The tabCount parameter shadows the property.
     */
    private fun addTab(index: Int, tabCount: Int, titleId: Int, resourceId: Int) {
        val tab = LayoutInflater.from(context).inflate(LayoutIds.tabItem, null)

        tab.minimumWidth = (Resources.getSystem().displayMetrics.widthPixels / tabCount)

        (tab.findViewById<TextView>(IdRes.tabTitle)).let {
            it?.setText(titleId)
        }

        (tab.findViewById<ImageView>(IdRes.tabIcon)).let {
            it?.setImageResource(resourceId)
        }

        binding?.tabs?.getTabAt(index)?.customView = tab
    }

    companion object {
        private var TAG = "ProvidersHubFragment"

        /**
         * Arguments and callback are set before the fragment is attached. setupTabs later hands
         * screenArguments to the search child.
         */
        fun newInstance(arguments: PusherContract, onCreatedCallback: ((ProvidersHubFragment) -> Unit)?) = ProvidersHubFragment().apply {
            screenArguments = arguments
            this.onCreatedCallback = onCreatedCallback
        }
    }
}
