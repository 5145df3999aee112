/*
 * Fetches the user's favourite vendors on an IO thread, then rebuilds the list's rows on the main
 * thread: an optional group title row, then one tappable row per favourite that opens the vendor's
 * page. The favourites field backs getCount and getFavourite. Only showFavourites and clearRows
 * write it, and each does so together with the rows, keeping the two in step. showEmpty clears the
 * rows and starts a fresh load.
 */
package app.favorites

import app.favourites.FavouriteGroupsSource
import app.navigation.deep.PlannerDeepNavigationController
import net.wellavik.launcher.presentation.screens.main.MainScreen
import app.providers.FavouritesView
import app.providers.ProvidersListFragment
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import navigation.TabHost
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import org.koin.android.ext.android.inject

/** The vendors hub's favourites tab: the vendors the user has kept (directory/favourites). */
class FavoritesFragment : ProvidersListFragment(), FavouritesView {

    private val favouriteGroupsSource: FavouriteGroupsSource by inject()
    private val screenNavigator: PlannerDeepNavigationController by inject()
    private var favourites: List<FavouriteGroup.Favourite> = emptyList()

    fun getFavouritesView(): FavouritesView? = this

    /** Loads the favourites again from the server. */
    override fun refreshData() {
        // A failed result empties the tab, while a stream error is only logged and leaves the rows
        // as they were; onCleared disposes a load that is still running.
        disposables.add(
            favouriteGroupsSource.fetchFavouriteGroups(FavouriteGroup::class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Success -> showFavourites(result.value)
                        is Failure -> clearRows()
                    }
                }, { Logger.d(it) })
        )
    }

    private fun showFavourites(group: FavouriteGroup) {
        favourites = group.items.orEmpty()
        // A missing or empty item list clears the rows instead of leaving a lone title.
        if (favourites.isEmpty()) return clearRows()
        list?.removeAllViews()
        group.sectionTitle?.let { showGroupName(it) }
        // A row that addRow does not return gets no listener.
        favourites.forEach { favourite -> addRow(favourite.title)?.setOnClickListener { openVendor(favourite) } }
    }

    /** Opens the vendor's page on top of the vendors tab. */
    private fun openVendor(favourite: FavouriteGroup.Favourite) {
        // Without a url, or when the activity is not a MainScreen, the tap does nothing; otherwise
        // the url and screenNavigator's current index go to the navigator.
        val url = favourite.url ?: return
        val navigator = (activity as? MainScreen)?.navigator ?: return
        navigator.createVendorListFragment(null, null, null, url, screenNavigator.currentIndex)
    }

    override fun showGroupName(title: String) {
        addRow(title)
    }

    /** The hub empties the tab as it is selected: the favourites load again and fill it when there are some. */
    override fun showEmpty() {
        clearRows()
        refreshData()
    }

    private fun clearRows() {
        favourites = emptyList()
        list?.removeAllViews()
    }

    /**
     * Positions index favourites, not rows: with a title row, position 0 is the second row; a
     * position at or past getCount throws.
     */
    override fun getFavourite(position: Int): FavouriteGroup.Favourite = favourites[position]

    override fun getCount(): Int = favourites.size

    override fun onCleared() = disposables.clear()

    companion object {
        fun newInstance(host: TabHost) = FavoritesFragment()
    }
}
