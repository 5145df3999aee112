/*
 * Fetches the tools/main vendors manager card as bare VendorData, without a wrapper.
 */
package api

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.VendorData
import retrofit2.http.GET

interface VendorsManagerService {
    @GET("tools/main/vendorsManager")
    fun getCard(): Single<VendorData>
}
