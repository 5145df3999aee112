package data.vendor

import com.bravatec.android.lib.base.classes.PojoResponse
import mn.t_2
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import retrofit2.Response
import retrofit2.http.GET

/**
 * Low-level Retrofit interface for the checklist endpoint.
 */
interface ChecklistService {
    /**
     * Uses the PojoResponse envelope, unlike DirectoryService's RemotePojoTrackingResponse.
     */
    @GET("checklist/task/vendor/categories")
    fun getVendorCategories(): t_2<Response<PojoResponse<List<RemoteVendorCategoryEntity>>>>
}
