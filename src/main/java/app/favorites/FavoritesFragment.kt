package app.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.favourites.FavouriteGroupsSource
import app.navigation.deep.DeepNavigationController2
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import net.wellavik.launcher.presentation.screens.main.MainScreen
import app.providers.FavouritesView
import base.NativeScreenFragment
import base.NavigationListener
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import navigation.TabHost
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import org.koin.android.ext.android.inject

/** The vendors hub's favourites tab: the vendors the user has kept (directory/favourites). */
class FavoritesFragment : NativeScreenFragment(), NavigationListener, FavouritesView {

    private val favouriteGroupsSource: FavouriteGroupsSource by inject()
    private val screenNavigator: DeepNavigationController2 by inject()
    private val disposables = CompositeDisposable()
    private var favourites: List<FavouriteGroup.Favourite> = emptyList()
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.providers_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.providersList)
        refreshData()
    }

    override fun onDestroyView() {
        disposables.clear()
        list = null
        super.onDestroyView()
    }

    fun getFavouritesView(): FavouritesView? = this

    /** Loads the favourites again from the server. */
    fun refreshData() {
        disposables.add(
            favouriteGroupsSource.fetchFavouriteGroups(FavouriteGroup::class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Success -> showFavourites(result.value)
                        is Failure -> showEmpty()
                    }
                }, { Logger.d(it) })
        )
    }

    private fun showFavourites(group: FavouriteGroup) {
        favourites = group.items.orEmpty()
        if (favourites.isEmpty()) return showEmpty()
        list?.removeAllViews()
        group.sectionTitle?.let { showGroupName(it) }
        favourites.forEach { favourite -> addRow(favourite.title)?.setOnClickListener { openVendor(favourite) } }
    }

    /** Opens the vendor's page on top of the vendors tab. */
    private fun openVendor(favourite: FavouriteGroup.Favourite) {
        val url = favourite.url ?: return
        val navigator = (activity as? MainScreen)?.navigator ?: return
        val page = navigator.createVendorListFragment(null, null, null, url, screenNavigator.currentIndex)
        (page as? DeepScreen)?.let { screenNavigator.addDeepScreen(it, tag = null) }
    }

    private fun addRow(text: String?): TextView? {
        val list = list ?: return null
        val row = LayoutInflater.from(list.context).inflate(R.layout.providers_row, list, false) as TextView
        row.text = text
        list.addView(row)
        return row
    }

    override fun showGroupName(title: String) {
        addRow(title)
    }

    override fun showEmpty() {
        favourites = emptyList()
        list?.removeAllViews()
    }

    override fun getFavourite(position: Int): FavouriteGroup.Favourite = favourites[position]

    override fun getCount(): Int = favourites.size

    override fun onCleared() = disposables.clear()

    override fun onNavigationReset() = refreshData()
    override fun onChangeTab() = super.onChangeTab()
    override fun onIsGoingToAddDeepScreen() = super.onIsGoingToAddDeepScreen()
    override fun onIsGoingToBeRemovedFromStack() = super.onIsGoingToBeRemovedFromStack()
    override fun onReturnFromScreen(tabResetInProgress: Boolean, isLastDeepScreen: Boolean) =
        super.onReturnFromScreen(tabResetInProgress, isLastDeepScreen)
    override fun onTabIsGoingToHide() = super.onTabIsGoingToHide()

    companion object {
        fun newInstance(host: TabHost) = FavoritesFragment()
    }
}
