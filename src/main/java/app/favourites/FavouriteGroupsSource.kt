package app.favourites

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface FavouriteGroupsSource {

    /**
     * Converts the result to the requested type; failures arrive as ErrorResponse.
     */
    fun <T> fetchFavouriteGroups(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
