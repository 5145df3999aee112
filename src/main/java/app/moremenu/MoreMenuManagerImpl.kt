/*
 * Drives a bottom sliding panel that holds an expandable menu list and a user header, filling both
 * from a menu fetched through GetMoreMenuUseCase. showUserMenu loads the menu on an IO coroutine,
 * then on the main thread stores the page URL rules in PageUrlStore, binds the user and installs a
 * MoreMenuAdapter. setupOptions must be called to wire clicks, which all go through
 * handleItemClick to either a callback, JavaScript in the current web screen, or an installed app.
 * The dragEnabled flag is shared between setDragEnabled and a finished load and makes the load
 * call onHasToShowMenu once.
 */
package app.moremenu

import android.content.Context
import android.net.Uri
import android.view.View
import app.layout.UserMenuView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.network.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import menu.GetMoreMenuUseCase
import menu.adapter.MoreMenuAdapter
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.models.MoreMenu.User
import res.Dimens
import base.ConnectionErrorScreen
import session.PageUrl
import session.PageUrlStore
import utils.SystemUtils

/**
 * Handles the more menu: its sliding panel, its list of items and the user header.
 */
class MoreMenuManagerImpl(
    private val context: Context,
    private val menuItems: AnimatedExpandableListView,
    private val slidingUpPanelLayout: SlidingUpPanelLayout,
    private val systemUtils: SystemUtils,
    private val urlsProvider: PageUrlStore,
    private val getMoreMenuUC: GetMoreMenuUseCase,
    private val updateHomeTab: (User) -> Unit,
    private val onMoreMenuMessagesClicked: (String) -> Unit,
    private val onMoreMenuProfileClicked: (String) -> Unit,
    private val onProfileLoginClicked: () -> Unit,
    private val onGiveFeedbackClicked: () -> Unit,
    private val networkManager: NetworkManager,
    private val hasNativeHomeScreenV2: Boolean
) : MoreMenuView {

    /**
     * Built on first use by showUserMenu, getUserMenu or setUser; the wrapper lambdas drop null
     * values so the outer callbacks only ever receive non-null users and URLs.
     */
    private val userMenuView by lazy {
        UserMenuView(
            context,
            { user -> user?.let(updateHomeTab) },
            { url -> url?.let(onMoreMenuMessagesClicked) },
            { url -> url?.let(onMoreMenuProfileClicked) },
            onProfileLoginClicked
        )
    }

    /**
     * One-shot request: if set before a load completes, that load calls onHasToShowMenu and clears
     * it, so later loads do not.
     */
    private var dragEnabled = false

    override fun showUserMenu(onMoreMenuUser: (User) -> Unit, onHasToShowMenu: () -> Unit) {
        // The fetch runs on IO and all view and store updates are switched to Main below, since
        // views must be touched on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                getMoreMenuUC.getMoreMenu(hasNativeHomeScreenV2, MoreMenu::class).also { menuResponse ->
                    withContext(Dispatchers.Main) {
                        // Entries without a url are dropped and missing visibility or lock modes
                        // become empty strings; a null list stores an empty list.
                        urlsProvider.setLockedUrls(
                            menuResponse.hideBarsUrls?.mapNotNull { lockedUrl ->
                                lockedUrl.url?.let {
                                    PageUrl.LockedPageUrl(it, lockedUrl.visibilityMode ?: "", lockedUrl.lockMode ?: "")
                                }
                            } ?: emptyList()
                        )
                        urlsProvider.setSimpleUrls(
                            menuResponse.stackBottomUrls?.mapNotNull { simpleUrl ->
                                simpleUrl.url?.let {
                                    PageUrl.SimplePageUrl(it)
                                }
                            } ?: emptyList()
                        )
                        // The callback runs before the header is rebound, with the same user
                        // object.
                        onMoreMenuUser(menuResponse.user)
                        userMenuView.userMenu = menuResponse.user
                        userMenuView.bindUser()
                        menuItems.setAdapter(MoreMenuAdapter(context, menuResponse.menu?.toMutableList() ?: arrayListOf()))
                        // Top padding is 12 converted to pixels only with hasNativeHomeScreenV2,
                        // otherwise 0; bottom padding keeps the last items clear of an
                        // action-bar-sized area.
                        menuItems.setPadding(
                            0,
                            12.toPx().takeIf { hasNativeHomeScreenV2 } ?: 0,
                            0,
                            actionBarHeight()
                        )
                        if (dragEnabled) {
                            dragEnabled = false
                            onHasToShowMenu()
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure, from the fetch or from the main-thread block, clears both URL
                // lists.
                urlsProvider.clearLockedUrls()
                urlsProvider.clearSimpleUrls()
            }
        }
    }

    override fun setDragEnabled(dragEnabled: Boolean) {
        this.dragEnabled = dragEnabled
    }

    override fun collapsePanel() {
        // Touch is enabled now; the listener then turns touch off on every state change and back
        // on while the panel slides. Each call registers another listener.
        slidingUpPanelLayout.setTouchEnabled(true)
        slidingUpPanelLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelStateChanged(
                panel: View,
                previousState: PanelState,
                newState: PanelState
            ) {
                slidingUpPanelLayout.setTouchEnabled(false)
            }

            override fun onPanelSlide(view: View, slideOffset: Float) {
                slidingUpPanelLayout.setTouchEnabled(true)
            }
        })
    }

    override fun getUserMenu(): UserMenuView = userMenuView

    override fun getPanelState(): PanelState = slidingUpPanelLayout.panelState

    override fun expandPanel() {
        // Sets the panel to COLLAPSED, and only when it is in some other state.
        if (slidingUpPanelLayout.panelState != PanelState.COLLAPSED) {
            slidingUpPanelLayout.panelState = PanelState.COLLAPSED
        }
    }

    /**
     * Acts as a toggle: a collapsed panel is set to EXPANDED, any other state is set to COLLAPSED.
     */
    override fun hideMenu() {
        if (slidingUpPanelLayout.panelState == PanelState.COLLAPSED) {
            openPanel()
        } else {
            expandPanel()
        }
    }

    override fun setupOptions(
        currentWebScreen: () -> ConnectionErrorScreen?,
        onHasToOpenLink: (link: String, tracking: String) -> Unit,
        onPusherItemClicked: (avatarUrl: String, recipientId: String) -> Unit
    ) {
        with(menuItems) {
            // The header view is only added without hasNativeHomeScreenV2.
            if (!hasNativeHomeScreenV2) {
                addHeaderView(getUserMenu(), null, false)
            }
            // A group with no children is treated as a clickable item; other groups toggle with
            // animation. Returning true consumes the click so the list's default expand does not
            // also run. If the adapter is not a MoreMenuAdapter, the group just toggles.
            setOnGroupClickListener { _, _, groupPosition, _ ->
                val adapter = (this@with.expandableListAdapter as? MoreMenuAdapter)
                if (adapter != null && adapter.countChildren(groupPosition) == 0) {
                    handleItemClick(
                        (this@with.expandableListAdapter as MoreMenuAdapter).getGroup(groupPosition),
                        currentWebScreen,
                        onHasToOpenLink,
                        onPusherItemClicked
                    )
                } else if (isGroupExpanded(groupPosition)) {
                    collapseGroupWithAnimation(groupPosition)
                } else {
                    expandGroupWithAnimation(groupPosition)
                }
                true
            }
            // Assumes the adapter is a MoreMenuAdapter.
            setOnChildClickListener {
                    _, _, groupPosition, childPosition, _ ->
                (this@with.expandableListAdapter as MoreMenuAdapter).run {
                    handleItemClick(getChild(groupPosition, childPosition), currentWebScreen, onHasToOpenLink, onPusherItemClicked)
                }
                true
            }
        }
    }

    /**
     * The height reaches updateMessageBadge only when it is above zero and the adapter is a
     * MoreMenuAdapter; otherwise nothing happens.
     */
    override fun setPanelHeight(height: Int) {
        (menuItems.takeIf { height > 0 }?.expandableListAdapter as? MoreMenuAdapter)?.updateMessageBadge(height)
    }

    /** Puts the menu back in its first state, to be loaded again. */
    override fun refresh() = resetMenu()

    override fun resetMenu() {
        slidingUpPanelLayout.panelState = PanelState.COLLAPSED
    }

    override fun setUser(moreMenuUser: User) {
        getUserMenu().run {
            userMenu = moreMenuUser
            bindUser()
        }
    }

    /**
     * Only EXPANDED counts as open; any other state, such as a panel mid-slide, reports false.
     */
    override fun isMenuOpen(): Boolean {
        return slidingUpPanelLayout.panelState == PanelState.EXPANDED
    }

    /**
     * getDimension returns pixels as a float, and toInt truncates the fraction.
     */
    private fun actionBarHeight(): Int {
        return try {
            context.resources.getDimension(Dimens.actionBarHeight).toInt()
        } catch (e: Exception) {
            // Default action bar height when the dimension can't be read
            56.toPx()
        }
    }

    /**
     * Launches the given package when systemUtils reports it installed, and runs the fallback
     * otherwise.
     */
    private fun launchAppOrRun(packageName: String, action: () -> Unit) {
        when (systemUtils.isAppInstalled(packageName)) {
            true -> systemUtils.launchApp(packageName)
            else -> action()
        }
    }

    private fun handleItemClick(
        item: MoreMenu.Item?,
        currentWebScreen: () -> ConnectionErrorScreen?,
        onHasToOpenLink: (String, String) -> Unit,
        onPusherItemClicked: (String, String) -> Unit
    ) {
        // Branches are tried in order, so a typed item never reaches the generic link branch. A
        // null item matches no branch and does nothing.
        when {
            // The panel collapses even when there is no internet; the script runs only when online
            // and a web screen with a web view exists.
            item?.type == "javascript" -> {
                slidingUpPanelLayout.panelState = PanelState.COLLAPSED
                if (networkManager.isInternetAvailable()) {
                    currentWebScreen()?.getWebView()?.callJavaScript(item.link)
                }
            }
            // Passes the avatar first and the link second to the pusher callback.
            item?.type == "pusher" -> {
                slidingUpPanelLayout.panelState = PanelState.COLLAPSED
                if (networkManager.isInternetAvailable()) {
                    onPusherItemClicked(item.avatar, item.link)
                }
            }
            // The guest-app branches fall back to opening the item's link, and unlike the other
            // link branches they leave the panel state unchanged.
            item?.type == "guest-app-wedshoots" -> launchAppOrRun("net.wellavik.android.wedshoots") {
                onHasToOpenLink(item.link, item.tracking)
            }
            item?.type == "guest-app-wwforguests" -> launchAppOrRun("com.weddingwire.guests") {
                onHasToOpenLink(item.link, item.tracking)
            }
            item?.type == "feedback" -> onGiveFeedbackClicked()
            item?.link != null -> {
                when (Uri.parse(item.link).path) {
                    "/users-login.php" -> onProfileLoginClicked()
                    else -> {
                        slidingUpPanelLayout.panelState = PanelState.COLLAPSED
                        onHasToOpenLink(item.link, item.tracking)
                    }
                }
            }
        }
    }

    /**
     * Sets EXPANDED only when the panel is not already expanded.
     */
    private fun openPanel() {
        if (slidingUpPanelLayout.panelState != PanelState.EXPANDED) {
            slidingUpPanelLayout.panelState = PanelState.EXPANDED
        }
    }
}
