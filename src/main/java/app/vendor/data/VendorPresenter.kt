/*
 * Maps each call of VendorSearchService onto the matching call of the remote data source and
 * converts what that call emits through Converter. Search and add pass the whole emitted result to
 * convert along with the target class. The category list is first unwrapped, so that only a
 * Success's items are converted, one at a time.
 */
package app.vendor.data

import app.vendor.remote.VendorRemoteDataSource
import app.vendor.search.VendorSearchService
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorCategoryEntity

/**
 * The vendor search of the planning tools over the remote data source: each remote entity is
 * converted to its domain entity; a failed conversion becomes Failure(Unexpected).
 */
class VendorPresenter(private val remoteDS: VendorRemoteDataSource) : VendorSearchService, Converter {

    override fun searchVendors(text: String, category: String): Single<Result<SearchVendorResponseEntity, CustomError>> =
        remoteDS.searchVendorsByCategory(text, category).map { convert(it, SearchVendorResponseEntity::class) }

    /**
     * A Failure is passed on untouched; a Success's list is rebuilt item by item, which keeps its
     * order and its size.
     */
    override fun getVendorCategories(): Single<Result<List<VendorCategoryEntity>, CustomError>> =
        remoteDS.getVendorCategories().map { result ->
            when (result) {
                is Success -> Success(result.value.map { convert(it, VendorCategoryEntity::class) })
                is Failure -> result
            }
        }

    /**
     * Both ids and the hired flag go to the data source unchanged.
     */
    override fun addVendor(vendorId: String, categoryId: String, hired: Boolean): Single<Result<SearchVendorAddedEntity, CustomError>> =
        remoteDS.addVendor(vendorId, categoryId, hired).map { convert(it, SearchVendorAddedEntity::class) }
}
