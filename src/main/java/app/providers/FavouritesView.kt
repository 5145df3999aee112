/*
 * Contract for a favourites list under a group title, read by position up to getCount, with an
 * empty state.
 */
package app.providers

import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup

interface FavouritesView {
    fun showGroupName(title: String)

    fun showEmpty()

    fun getFavourite(position: Int): FavouriteGroup.Favourite

    fun getCount(): Int

    fun onCleared()
}
