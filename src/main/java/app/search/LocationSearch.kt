package app.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.t_2

interface LocationSearch {
    /**
     * Cities come back converted to type; failures arrive as ErrorResponse values.
     */
    fun <T> searchCities(
        searchText: String,
        countryId: String,
        type: d_2<T>,
    ): t_2<Result<List<T>, ErrorResponse>>
}
