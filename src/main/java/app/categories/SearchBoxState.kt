/*
 * Shows the vendor categories as a plain list of text rows and lets the user search vendors or
 * open one category's vendors. The categories come from VendorCategoryUseCase on the io scheduler
 * and are delivered on the main thread. Each delivery stores them and rebuilds the rows while the
 * view exists. Searches and row taps both go through the hosting MainScreen's navigator and do
 * nothing under any other activity. The subscriptions are cleared in onDestroyView, and the list
 * reloads whenever the tab root is called again or navigation is reset.
 */
package app.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener as GroupListener
import session.UserSession as UserProvider
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import app.navigation.deep.ExtraSessionDataProvider
import app.navigation.deep.PlannerDeepNavigationController
import net.wellavik.launcher.presentation.screens.main.MainScreen
import navigation.TabHost
import org.koin.android.ext.android.inject
import l60.Category
import l60.CategoryItem
import config.server.ServerConfig
import chat.bot.BotStatusStore as ChatStatusManager
import chat.bot.ChatView as NativeChatManager
import webview.LocationHelper
import base.NativeScreenFragment
import base.NavigationListener
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import pusher.PusherContract
import vendor.VendorCategoryUseCase

/**
 * The vendors hub's search tab: the directory's categories as the server serves them. A fragment,
 * and so a ComponentCallbacks, which the inject() delegates below are used on.
 */
class SearchBoxState : NativeScreenFragment(), NavigationListener {
    /**
     * Copies a group's expanded or collapsed state onto the Category itself; it assumes every
     * group it is given is a Category.
     */
    private val groupExpandListener = object : GroupListener {
        override fun onGroupCollapsed(group: ExpandableGroup<*>) {
            (group as Category).setExpanded(false)
        }

        override fun onGroupExpanded(group: ExpandableGroup<*>) {
            (group as Category).setExpanded(true)
        }
    }

    /**
     * Koin's inject() resolves each dependency lazily, on first use.
     */
    private val geolocationManager: LocationHelper by inject()
    private val thirdServiceStore: ServerConfig by inject()
    private val userProvider: UserProvider by inject()
    private val nativeChatManager: NativeChatManager by inject()
    private val chatStatusManager: ChatStatusManager by inject()
    private val extraSessionDataProvider: ExtraSessionDataProvider by inject()
    private val vendorCategoryUseCase: VendorCategoryUseCase by inject()
    private val screenNavigator: PlannerDeepNavigationController by inject()

    /**
     * Cleared in onDestroyView, so a load still in flight when the view goes is dropped.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set only by newInstance.
     */
    private var screenArguments: PusherContract? = null
    /**
     * Nulled in onDestroyView; while it is null, showCategories stores the data but draws nothing.
     */
    private var categoriesList: LinearLayout? = null

    /** The categories last served, in the order the server gives them. */
    private var categories: List<Category> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.providers_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoriesList = view.findViewById(R.id.providersList)
        val searchInput = view.findViewById<EditText>(R.id.providersSearchInput)
        // The input is read when the button is clicked, not when the view is created.
        view.findViewById<View>(R.id.providersSearchButton).setOnClickListener { search(searchInput.text.toString()) }
        loadCategories()
    }

    override fun onDestroyView() {
        disposables.clear()
        categoriesList = null
        super.onDestroyView()
    }

    /**
     * A Failure result is logged under the tag "SearchBoxState", and a stream error is passed to
     * Logger.d; neither changes the list.
     */
    private fun loadCategories() {
        disposables.add(
            vendorCategoryUseCase.fetchVendorCategories(Provider.VendorCategoryGroup::class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Success -> showCategories(result.value.items.map { it.toCategory() })
                        is Failure -> Logger.log("SearchBoxState", result.error.toString())
                    }
                }, { Logger.d(it) })
        )
    }

    /**
     * Only these six values are passed; every other Category parameter keeps its default.
     */
    private fun Provider.VendorCategory.toCategory() = Category(
        id, groupId, sectorId, thumb, title,
        subCategories?.map { CategoryItem(it.groupId, it.sectorId, it.title, it.highlighted) },
    )

    private fun showCategories(categories: List<Category>) {
        // Stored before the view is checked, so the latest data is kept even with no view.
        this.categories = categories
        val list = categoriesList ?: return
        // Rows are rebuilt from scratch on each delivery: four categories give exactly four rows.
        list.removeAllViews()
        categories.forEach { category ->
            val row = LayoutInflater.from(list.context).inflate(R.layout.providers_row, list, false) as TextView
            row.text = category.title
            row.setOnClickListener { showVendorsOf(category) }
            list.addView(row)
        }
    }

    /** Opens the vendors whose names match [word] on top of the vendors tab. */
    private fun search(word: String) {
        // Blank input is ignored, and other input is trimmed before the search opens.
        if (word.isBlank()) return
        val navigator = (activity as? MainScreen)?.navigator ?: return
        navigator.createBroadSearch(word.trim())
    }

    /** Opens the vendor list of [category] on top of the vendors tab. */
    private fun showVendorsOf(category: Category) {
        val navigator = (activity as? MainScreen)?.navigator ?: return
        // Passes null as the fourth argument and the deep navigation controller's current index as
        // the last.
        navigator.createVendorListFragment(category.title, category.groupId, category.sectorId, null, screenNavigator.currentIndex)
    }

    /** Told by the hub when another of its tabs is selected while this one is shown. */
    fun onChildTabSelected() {
        // Scrolls the list's parent back to the top, but only when that parent is a View.
        categoriesList?.parent?.let { (it as? View)?.scrollTo(0, 0) }
    }

    /** The vendors tab root was called again: the categories are loaded anew. */
    override fun onRootFragmentCalled() {
        loadCategories()
    }

    /**
     * A navigation reset is handled exactly like a repeated root call, so it also reloads the
     * categories.
     */
    override fun onNavigationReset() = onRootFragmentCalled()
    /**
     * These callbacks keep the base fragment's behaviour.
     */
    override fun onChangeTab() = super.onChangeTab()
    override fun onIsGoingToAddDeepScreen() = super.onIsGoingToAddDeepScreen()
    override fun onIsGoingToBeRemovedFromStack() = super.onIsGoingToBeRemovedFromStack()
    override fun onReturnFromScreen(tabResetInProgress: Boolean, isLastDeepScreen: Boolean) =
        super.onReturnFromScreen(tabResetInProgress, isLastDeepScreen)
    override fun onTabIsGoingToHide() = super.onTabIsGoingToHide()

    /** How large the search box is drawn. */
    enum class SearchBoxMode { NORMAL, SMALL, LARGE }

    companion object {
        /**
         * The host is not used; the arguments are stored on the new fragment, which is returned as
         * a NavigationListener.
         */
        fun newInstance(host: TabHost, arguments: PusherContract?): NavigationListener =
            SearchBoxState().apply { screenArguments = arguments }
    }
}
