/*
 * Fetches the keep-searching card and maps it to a SearchedVendorEntity; both public overloads
 * share one load path that differs only in the two query values.
 */
package usecase

import api.KeepSearchingService
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import search.vendor.SearchedVendorEntity
import search.vendor.toVendorEntity

/** Loads the keep-searching card: the categories still to book and vendors of one of them. */
class KeepSearchingVendorsUseCase(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) {
    fun execute(): Single<SearchedVendorEntity> = load(null, null)

    /**
     * Both ids are given together; no overload takes only one of them.
     */
    fun execute(thumbId: String, categoryId: String): Single<SearchedVendorEntity> = load(thumbId, categoryId)

    /**
     * Subscribing on the IO scheduler keeps the request off the caller's thread, and the mapping
     * runs there too.
     */
    private fun load(thumbId: String?, categoryId: String?): Single<SearchedVendorEntity> =
        httpClient.create(KeepSearchingService::class.java, apiUrl.value).getCard(thumbId, categoryId)
            .subscribeOn(Schedulers.io())
            .map { it.toVendorEntity() }
}
