package api

import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.MainData
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The home screen's data for the signed-in user. */
interface MainService {
    @GET("tools/main")
    fun getMain(@QueryMap query: Map<String, @JvmSuppressWildcards Any>): Single<PojoResponse<MainData>>
}
