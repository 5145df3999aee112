/*
 * Declares the Retrofit endpoint that lists vendor categories for checklist tasks, returned as a
 * Single of the raw HTTP Response.
 */
package data.vendor

import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import retrofit2.Response
import retrofit2.http.GET

/**
 * Low-level Retrofit interface for the checklist endpoint.
 */
interface ChecklistService {
    /**
     * Takes no parameters; callers read the HTTP status from the Response.
     */
    @GET("checklist/task/vendor/categories")
    fun getVendorCategories(): Single<Response<PojoResponse<List<RemoteVendorCategoryEntity>>>>
}
