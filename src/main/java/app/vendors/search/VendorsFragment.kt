/*
 * Shows a vendor list for one group and sector or a broad search term, built from fragment
 * arguments into a VendorsPresenter during onCreate. The presenter then drives the screen back
 * through the view callbacks here, such as showTitle, refresh, setLoadingState and showLoading,
 * while user actions go out through the navigator obtained in onAttach. The fragment and other
 * code share the SearchState object: it writes sectorId, groupId and geoZoneId there and reads
 * city from it. Setup order matters: onAttach sets the navigator, onCreate needs arguments and
 * chatManager, and onCreateView binds views before the toolbar, list and adapter are wired.
 */
package app.vendors.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.CookieRepository
import chat.bot.ChatView
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import web.CommonWebUtils
import config.server.ServerConfig
import databinding.FragmentVendorsBinding
import app.ui.toast.Event
import torrario.RatingPrompt
import host.HostActivity
import app.input.SoftKeyboardHelper
import app.login.dialog.DialogController
import app.login.dialog.LoginDialogController
import app.navigation.deep.PlannerDeepNavigationController
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.planner.ui.views.check.CheckView
import gm0.BaseViewModel as ErrorStateAction
import org.koin.android.ext.android.inject
import app.providers.ProvidersNavigator
import net.wellavik.launcher.presentation.screens.main.MainActivity
import app.providers.ProvidersTabsView
import app.providers.VendorsView
import pusher.PusherContract
import resources.AppColors
import resources.AppDrawables
import resources.Dimens
import resources.IdRes
import resources.Menus
import resources.StringResources
import resources.Styles
import base.NativeScreenFragment
import session.PageUrlStore
import session.UserSession
import events.SharedEvents
import app.webscreen.ScreenTexts
import app.userstate.UserStateManager
import vendor.list.VendorListAdapter
import webview.LocationHelper
import webview.SheetOffsetController

class VendorsFragment : NativeScreenFragment(), ProvidersTabsView, ScreenTexts {

    /**
     * Koin's inject() is a lazy delegate, so each dependency is resolved the first time it is
     * read, not when the fragment is constructed.
     */
    private val filtersManager: LocationHelper by inject()
    private val tabsManager: PlannerDeepNavigationController by inject()
    private val screenNavigator: ServerConfig by inject()
    private val vendorsRepository: UserStateManager by inject()
    private val sessionManager: UserSession by inject()
    private val launcherUtil: WebUtils by inject()
    private val preferences: PreferencesProvider by inject()
    private val tracker: SharedEvents by inject()
    /**
     * Assigned in onAttach and null before then, which is why every call goes through a safe call.
     */
    private var navigator: ProvidersNavigator? = null

    /**
     * Assigned in onCreate, so these getters check isInitialized and return null if the fragment
     * is read earlier.
     */
    override lateinit var vendorsPresenter: VendorsView

    override val title: String?
        get() = if (::vendorsPresenter.isInitialized) vendorsPresenter.title else null
    override val subtitle: String?
        get() = if (::vendorsPresenter.isInitialized) vendorsPresenter.groupId else null
    override val actionLabel: String?
        get() = if (::vendorsPresenter.isInitialized) vendorsPresenter.searchQuery else null

    override val currentActivity: Activity?
        get() = getHostActivity()

    /**
     * Opens a new vendor list in the current tab, passing only the url and leaving the other three
     * arguments null.
     */
    override fun setSectionTitle(url: String?) {
        navigator?.createVendorListFragment(null, null, null, url, tabsManager.currentTabIndex)
    }

    /**
     * With the COVID banner flag on, the query goes to the current tab index; otherwise it always
     * goes to tab index 1.
     */
    override fun selectTab(url: String) {
        if (flagSystemManager.isCovidBannerEnabled()) {
            navigator?.setSearchQuery(url, tabsManager.currentTabIndex)
        } else {
            navigator?.setSearchQuery(url, 1)
        }
    }

    /**
     * Routes the query the same way as selectTab, but accepts a null url.
     */
    override fun setSearchQuery(url: String?) {
        if (flagSystemManager.isCovidBannerEnabled()) {
            navigator?.setSearchQuery(url, tabsManager.currentTabIndex)
        } else {
            navigator?.setSearchQuery(url, 1)
        }
    }

    /**
     * Expands the app bar without animation and jumps the list to the top; does nothing once the
     * view is destroyed and binding is null.
     */
    override fun clearSearchResults() {
        binding?.let {
            it.appBarLayout.setExpanded(true, false)
            it.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * The city from SearchState is applied first. A "url" entry then replaces the filter path and
     * is cast to String, so a value of any other type fails the cast. The badge is updated from
     * the same map in both branches.
     */
    override fun setTrackingParams(selectedFilters: Map<String, Any?>, trackVendors: Boolean) {
        vendorsPresenter.selectCity(SearchState.city)

        if (selectedFilters.containsKey("url")) {
            vendorsPresenter.setTitleVisible(selectedFilters["url"] as String, false)
        } else {
            vendorsPresenter.setTrackingParams(selectedFilters.toMap(), trackVendors)
        }
        updateFilterBadge(selectedFilters)
    }

    /**
     * Set by setupAdapter and setupRecyclerView; both stay null until onCreateView runs.
     */
    var vendorsAdapter: VendorListAdapter? = null
    var layoutManager: LinearLayoutManager? = null

    /**
     * Posted to the UI thread so callers on other threads can use it. Nothing happens when the
     * context is not an Activity, and the dialog is not shown if the activity is finishing.
     */
    override fun resetFilters() {
        (context as? Activity)?.let { activity ->
            activity.runOnUiThread(
                Runnable {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(null)
                    builder.setMessage(StringResources.alertMessage)
                    builder.setPositiveButton(
                        StringResources.ok
                    ) { dialog, _ -> dialog.dismiss() }
                    val alertDialog = builder.create()
                    if (!activity.isFinishing) {
                        alertDialog.show()
                    }
                },
            )
        }
    }

    /**
     * Appends the count to the filters label only when it is positive, e.g. count 3 gives
     * "<filters text> 3". Any count of 1 or more switches to the selected background and text
     * colour. Does nothing when detached or when the button was never created.
     */
    fun updateChatButton(count: Int) {
        context?.let { context ->
            var buttonText = context.getString(StringResources.filters)
            if (count > 0) {
                buttonText = "$buttonText $count"
            }

            chatButton?.apply {
                text = buttonText

                val resBackground = if (count < 1) {
                    AppDrawables.filterButtonBackground
                } else {
                    AppDrawables.filterButtonBackgroundSelected
                }

                val resForegroundColor = if (count < 1) {
                    AppColors.filterButtonText
                } else {
                    AppColors.filterButtonTextSelected
                }

                setBackgroundResource(resBackground)
                // The colour is resolved against the fragment's current context, so it is skipped
                // if the fragment detached meanwhile.
                this@VendorsFragment.context?.let {
                    setTextColor(ContextCompat.getColor(it, resForegroundColor))
                }
            }
        }
    }

    // Distance scrolled in the vendor list, reported to the screen while tracking is enabled
    private var scrollOffset2: Int = 0

    /**
     * The presenter decides how to reload; the fragment only forwards the call.
     */
    override fun reloadVendors() {
        vendorsPresenter.notifyDataChanged()
    }

    /**
     * Set by the companion factories before the fragment is attached, and read once in onCreate
     * when the presenter is built.
     */
    private var chatManager: PusherContract? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // MainActivity navigates through its view model; any other host activity must implement
            // ProvidersNavigator, otherwise attaching fails with
            // a ClassCastException naming the context.
            navigator = (context as? MainActivity)?.mainViewModel ?: context as ProvidersNavigator
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement ProvidersNavigator!")
        }
    }

    /**
     * Built on first use and only when the host is a HostActivity; otherwise it is null and the
     * login prompt is skipped. lazy caches the result, including null.
     */
    private val chatLauncher: DialogController? by lazy {
        val activity = getHostActivity()
        if (activity is HostActivity) {
            LoginDialogController(
                activity,
                screenNavigator,
                inject<NetworkManager>().value,
                sessionManager,
                flagSystemManager,
                inject<PageUrlStore>().value,
                inject<CommonWebUtils>().value,
                launcherUtil,
                preferences,
                inject<SoftKeyboardHelper>().value,
                onTrackNative = { jsonString -> tracker.jsonEvents.postValue(Event(jsonString)) },
                onShowPostSignupLayer = { name ->
                    tracker.nameEvents.postValue(Event(name))
                },
            )
        } else {
            null
        }
    }

    /**
     * A fragment created without arguments fails here with IllegalArgumentException. Each missing
     * string becomes an empty string through orEmpty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
            ?: throw IllegalArgumentException("Missing arguments to start the VendorsFragment!")

        // The presenter receives this fragment as its view and takes chatManager now, so
        // chatManager must already be set.
        vendorsPresenter = VendorsPresenter(
            vendorsView = this,
            groupId = args.getString(GROUP_ID_KEY).orEmpty(),
            sectorId = args.getString(SECTOR_ID_KEY).orEmpty(),
            title = args.getString(TITLE_KEY).orEmpty(),
            deeplink = args.getString(DEEP_LINK_KEY).orEmpty(),
            term = args.getString(BROAD_SEARCH_KEY).orEmpty(),
            countryId = args.getString(COUNTRY_ID_KEY).orEmpty(),
            analyticsUtils = inject<AnalyticsUtils>().value,
            filtersManager = filtersManager,
            tabsManager = tabsManager,
            chatManager = chatManager,
            chatView = inject<ChatView>().value,
            screenNavigator = screenNavigator,
            sessionManager = sessionManager,
            flagSystemManager = flagSystemManager,
            launcherUtil = launcherUtil,
            cookieRepository = inject<CookieRepository>().value,
            ratingPrompt = inject<RatingPrompt>().value,
        )
    }

    private var chatButton: Button? = null

    /**
     * Copies the presenter's groupId into SearchState.sectorId, then shows loading only if this is
     * still the current screen.
     */
    override fun onChangeTab() {
        super.onChangeTab()
        vendorsPresenter.onChangeTab()
        SearchState.sectorId = vendorsPresenter.groupId
        setLoadingVisible()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching to the container. initViews receives the root, app bar and
        // toolbar before binding is stored.
        val binding = FragmentVendorsBinding.inflate(inflater, container, false)
        initViews(binding.rootView, binding.appBarLayout, binding.toolbar)
        this.binding = binding

        // With the native catalog flag on, the last selected city is preselected and
        // geoPreferencesId is cleared after it is read.
        if (flagSystemManager.isNativeVendorCatalogEnabled()) {
            filtersManager.lastSelectedCity?.let {
                vendorsPresenter.selectCity(it)
            }

            filtersManager.geoPreferencesId = null
        }

        setupToolbar()
        setupRecyclerView()

        // The empty state and a zero badge are shown until the presenter delivers data.
        vendorsPresenter.showNoVendors()

        updateChatButton(0)

        return binding.rootView
    }

    /**
     * Returns early when detached. The flag chooses between two menus. In the flag-on menu the
     * custom button becomes the filters item's action view and handles taps itself. Both that
     * button and the menu item listener open the same screen.
     */
    private fun setupToolbar() {
        val context = context ?: return
        toolbar?.apply {
            setNavigationIcon(AppDrawables.navigationIcon)
            setNavigationOnClickListener { navigator?.navigateBack() }
            setOnClickListener { clearSearchResults() }
        }
        if (flagSystemManager.isNativeVendorCatalogEnabled()) {
            val button = createChatButton(context)
            button.setText(StringResources.filters)
            button.setOnClickListener { openChat() }
            button.background = context.drawable(AppDrawables.filterButtonBackground)
            chatButton = button
            toolbar?.apply {
                // The toolbar's right padding reuses the vertical button padding dimension.
                setPadding(0, 0, context.resources.getDimensionPixelOffset(Dimens.buttonPaddingVertical), 0)
                inflateMenu(Menus.vendorsFilters)
                menu.findItem(IdRes.filtersItem).actionView = chatButton
            }
        } else {
            toolbar?.inflateMenu(Menus.vendors)
        }
        toolbar?.setSafeOnMenuItemClickListener { item ->
            if (item.itemId == IdRes.filtersItem) {
                openChat()
                true
            } else {
                false
            }
        }
    }

    private fun setupRecyclerView() {
        binding?.let { binding ->
            binding.recyclerView.apply {
                // The list starts hidden and only becomes visible in refresh().
                gone()
                setHasFixedSize(false)
                val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // The same manager is stored on the fragment field and on the RecyclerView's own
                // layoutManager property.
                this@VendorsFragment.layoutManager = manager
                layoutManager = manager
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Starting a drag makes the presenter visible; settling and idle states are
                    // ignored.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            vendorsPresenter.setVisible(true)
                        }
                    }

                    // Without the redesign flag, dy is summed into a running offset, e.g.
                    // scrolling down 30 then up 10 reports 20.
                    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(view, dx, dy)
                        if (!flagSystemManager.isVendorListRedesignEnabled()) {
                            scrollOffset2 += dy
                            setPendingCount(scrollOffset2)
                        }
                    }
                })
            }
            // Any nonzero offset means the app bar has moved from fully expanded, which also marks
            // the presenter visible.
            binding.appBarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                    if (verticalOffset != 0) {
                        vendorsPresenter.setVisible(true)
                    }
                },
            )
            // The adapter is created only while binding exists, after the list is configured.
            setupAdapter()
        }
    }

    override fun setupAdapter() {
        // The first lambda handles the favourite check view. For a logged user, a checked view
        // opens the vendor's favourite category. An unchecked view is checked first and saved, and
        // it is unchecked again if saving fails. Users who are not logged in get the login dialog
        // instead.
        val adapter = VendorListAdapter(
            vendorsPresenter,
            { position: Int, checkView: CheckView ->
                // Logged users toggle the favourite directly, the rest are asked to log in first
                checkView.takeIf { sessionManager.user.isLogged() }?.let { view ->
                    if (checkView.isChecked()) {
                        navigator?.let {
                            it.openFavoriteCategory(vendorsPresenter.getVendor(position).sectorId)
                        }
                    } else {
                        view.setChecked(true)
                        vendorsPresenter.saveVendor(position, onFailVendorListener = { view.setChecked(false) })
                    }
                } ?: chatLauncher?.run {
                    show(
                        {
                            // The success callback is posted to the main looper before marking the
                            // user as logged in and dismissing the dialog.
                            Handler(Looper.getMainLooper()).post {
                                vendorsRepository.isLogged("true", true)
                                dismiss()
                            }
                        },
                        null,
                        null,
                        false,
                    )
                }
            },
            sessionManager,
            flagSystemManager.isVendorListRedesignEnabled(),
            flagSystemManager.isVendorBadgesEnabled(),
            preferences,
        )
        binding?.recyclerView?.adapter = adapter
        vendorsAdapter = adapter
    }

    /**
     * The host activity may act as the scroll controller. Any failure while setting it up or
     * resetting scroll is printed and swallowed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        try {
            val controller = getHostActivity() as? SheetOffsetController
            controller?.let {
                this.scrollController = it
            }

            resetScrollPosition()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The offset is set even if the block above failed: 56 is converted to pixels by the toPx
        // extension.
        scrollOffset = 56.toFloat().toPx()
    }

    /**
     * Returns without changes unless both sector and groupId are non-empty. The title is written
     * into SearchState.geoZoneId.
     */
    open fun selectGroup(sector: String?, groupId: String?, title: String, animate: Boolean) {
        if (sector.isNullOrEmpty() || groupId.isNullOrEmpty()) {
            return
        }
        showTitle(title)
        val state = SearchState
        state.sectorId = sector
        state.groupId = groupId
        state.geoZoneId = title
        vendorsPresenter.apply {
            showSearchHint(sector)
            showSnackbar(groupId)
            selectCity(state.city)
            hideEmptyState()
        }

        // Only animated selections clear deeper fragments: by the current index when the COVID
        // banner flag is on, otherwise for the current tab.
        if (animate) {
            tabsManager.also {
                if (flagSystemManager.isCovidBannerEnabled()) {
                    it.removeAllDeepFragments(it.currentIndex)
                } else {
                    it.removeAllDeepFragmentsForCurrentTab()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setLoadingVisible()
    }

    /**
     * onCreate reads only the fragment arguments, not these keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        vendorsPresenter.apply {
            outState.putString("title", title)
            outState.putString("sectorId", searchQuery)
            outState.putString("deepLink", sectorId)
        }
    }

    /**
     * Loading is shown before triggerRefresh, which acts only while this is the current screen.
     */
    override fun onPause() {
        vendorsPresenter.showLoading()

        triggerRefresh()
        super.onPause()
    }

    /**
     * Moving to a deeper screen hides the presenter and clears only the shared sectorId.
     */
    override fun onIsGoingToAddDeepScreen() {
        super.onIsGoingToAddDeepScreen()
        vendorsPresenter.setVisible(false)
        SearchState.clearSectorId()
        triggerRefresh()
    }

    override fun onTabIsGoingToHide() {
        super.onTabIsGoingToHide()
        SearchState.clearSectorId()
        triggerRefresh()
    }

    /**
     * Removal from the stack resets all of SearchState, not just sectorId.
     */
    override fun onIsGoingToBeRemovedFromStack() {
        super.onIsGoingToBeRemovedFromStack()
        SearchState.reset()
        triggerRefresh()
    }

    /**
     * shouldReload is passed on as the presenter's refreshing flag, and sectorId is restored from
     * the presenter's groupId.
     */
    override fun onReturnFromScreen(shouldReload: Boolean, animate: Boolean) {
        super.onReturnFromScreen(shouldReload, animate)

        vendorsPresenter.setRefreshing(shouldReload)
        SearchState.sectorId = vendorsPresenter.groupId
        setLoadingVisible()
    }

    fun createChatButton(context: Context): Button {
        // Styles.filterButton is passed as defStyleRes with defStyleAttr 0, so the style is
        // applied directly.
        return Button(
            context,
            null,
            0,
            Styles.filterButton,
        ).apply {
            isAllCaps = false
            gravity = Gravity.CENTER

            val padding = context.resources.getDimensionPixelOffset(Dimens.buttonPaddingHorizontal)
            val paddingTopBottom = context.resources.getDimensionPixelOffset(Dimens.buttonPaddingVertical)

            setPadding(padding, paddingTopBottom, padding, paddingTopBottom)

            // Setting the textSize property uses sp units.
            this.textSize = 13f
        }
    }

    /**
     * Clearing binding turns later view callbacks into no-ops through their binding?. checks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * The loading indicator is redrawn by refreshing only the adapter's last item.
     */
    override fun showLoading() {
        vendorsAdapter?.refreshLastItem()
    }

    private var binding: FragmentVendorsBinding? = null

    /**
     * Loading and refresh calls are ignored unless tabsManager reports this instance as the
     * current screen.
     */
    override fun setLoadingVisible() {
        if (isCurrentScreen()) {
            super.setLoadingVisible()
        }
    }

    override fun showRetry() {
        vendorsPresenter.showRetry()
    }

    fun isCurrentScreen(): Boolean {
        // Identity comparison, so another instance of this fragment does not count.
        return (tabsManager.currentScreen === this)
    }

    /**
     * The presenter is passed to the error view as ErrorStateAction, and null tracking info
     * becomes an empty string.
     */
    override fun setLoadingState(isLoading: Boolean, trackingInfo: String?) {
        super.showError(container, vendorsPresenter as ErrorStateAction, isLoading, trackingInfo.orEmpty())
    }

    override fun triggerRefresh() {
        if (isCurrentScreen()) {
            super.triggerRefresh()
        }
    }

    /**
     * The title is written to both the standalone title view and the collapsing toolbar.
     */
    override fun showTitle(title: String?) {
        binding?.let {
            it.titleView.text = title

            it.collapsingToolbar.title = title
        }
    }

    override fun refresh() {
        // The whole data set is redrawn, and the list is made visible the first time.
        vendorsAdapter?.notifyDataSetChanged()
        binding?.recyclerView?.visible()
    }

    override fun showFilters() {
        resetAppBar()
        resetScrollPosition()
    }

    /**
     * Opens the filter screen with the presenter's tracking data and title and the city from
     * SearchState.
     */
    fun openChat() {
        val vendorsText = vendorsPresenter
        navigator?.openVendorsForCity(vendorsText.trackingData, vendorsText.title, SearchState.city)
    }

    fun updateFilterBadge(filters: Map<String, Any?>) {
        updateChatButton(countFilters(filters))
    }

    // Counts the selected values of the filters shown on the badge
    fun countFilters(filters: Map<String, Any?>): Int {
        // Only these five keys count. Values count by size when they are a LinkedHashSet or
        // ArrayList, and any other type counts as 0. Example: availability set of 2 plus faqs list
        // of 1 gives 3.
        val baseFrags = listOf(
            "availability",
            "faqs",
            "popularPriceRange",
            "capacityRange",
            "diversity",
        )

        return 0 + filters
            .filter { baseFrags.contains(it.key) }
            .map {
                ((it.value as? LinkedHashSet<*>)?.size ?: 0) + ((it.value as? ArrayList<*>)?.size ?: 0)
            }.sum()
    }

    companion object {

        /**
         * Keys are prefixed with the class name to keep them distinct inside the arguments bundle.
         */
        private val TITLE_KEY = VendorsFragment::class.java.name + ".title"
        private val GROUP_ID_KEY = VendorsFragment::class.java.name + ".groupId"
        private val SECTOR_ID_KEY = VendorsFragment::class.java.name + ".sectorId"
        private val DEEP_LINK_KEY = VendorsFragment::class.java.name + ".deepLink"
        private val BROAD_SEARCH_KEY = VendorsFragment::class.java.name + ".broadSearch"
        private val COUNTRY_ID_KEY = VendorsFragment::class.java.name + ".countryId"

        /**
         * The broad search term is left null. chatManager is set on the instance before it is
         * attached, as onCreate requires.
         */
        fun newVendorsFragment(title: String?, groupId: String?, sectorId: String?, deepLink: String?, countryId: String, chatManager: PusherContract): VendorsFragment {
            return VendorsFragment().apply {
                arguments = createArguments(title, groupId, sectorId, deepLink, null, countryId)
                this.chatManager = chatManager
            }
        }

        /**
         * The search term is used both as the title and as the broad search argument, with group,
         * sector and deep link left null.
         */
        fun newBroadSearchFragment(broadSearch: String, countryId: String, chatManager: PusherContract): VendorsFragment {
            return VendorsFragment().apply {
                arguments = createArguments(broadSearch, null, null, null, broadSearch, countryId)
                this.chatManager = chatManager
            }
        }

        /**
         * Null values are stored as null and come back as empty strings in onCreate.
         */
        fun createArguments(title: String?, groupId: String?, sectorId: String?, deepLink: String?, broadSearch: String?, countryId: String?): Bundle {
            return Bundle().apply {
                putString(TITLE_KEY, title)
                putString(GROUP_ID_KEY, groupId)
                putString(SECTOR_ID_KEY, sectorId)
                putString(DEEP_LINK_KEY, deepLink)
                putString(BROAD_SEARCH_KEY, broadSearch)
                putString(COUNTRY_ID_KEY, countryId)
            }
        }
    }
}
