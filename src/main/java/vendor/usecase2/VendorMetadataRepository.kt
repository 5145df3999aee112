/*
 * Declares vendor metadata lookups, each returning a Single of either the caller-chosen type T or
 * an ErrorResponse.
 */
package vendor.usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface VendorMetadataRepository {

    /**
     * The five iterables and the query values may be null, and the iterables may hold null items.
     */
    fun <T : Any> fetchVendorMetadata(
        faqs: Iterable<Any?>?,
        availability: Iterable<Any?>?,
        prices: Iterable<Any?>?,
        capacity: Iterable<Any?>?,
        attributes: Iterable<Any?>?,
        query: Map<String, Any?>,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>

    fun <T : Any> fetchVendorPage(
        input: VendorPageRequest,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

    /**
     * Here the query values must be non-null.
     */
    fun <T : Any> fetchVendorMetadataByQuery(
        query: Map<String, Any>,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

}
