/*
 * Contract for searching vendors by text and category, listing vendor categories and adding a
 * vendor. Each result is a Single of Result with CustomError failures.
 */
package app.vendor.search

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorCategoryEntity

interface VendorSearchService {

    fun searchVendors(
        text: String,
        category: String,
    ): Single<Result<SearchVendorResponseEntity, CustomError>>

    fun getVendorCategories(): Single<Result<List<VendorCategoryEntity>, CustomError>>

    /**
     * Takes a vendor id, a category id and whether the vendor is hired, and returns the added
     * entity on success.
     */
    fun addVendor(
        vendorId: String,
        categoryId: String,
        hired: Boolean,
    ): Single<Result<SearchVendorAddedEntity, CustomError>>
}
