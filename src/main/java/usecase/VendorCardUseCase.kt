/*
 * Loads the my-vendors card through the vendors manager service on the IO scheduler and maps the
 * reply to a VendorTeamEntity.
 */
package usecase

import api.VendorsManagerService
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import vendor.contest.VendorTeamEntity
import vendor.contest.toVendorTeamEntity

/** Loads the my-vendors card of the home screen: the user's vendor team. */
class VendorCardUseCase(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) {
    /**
     * Called as a function, vendorCardUseCase(); the API URL is first read here, not at
     * construction.
     */
    operator fun invoke(): Single<VendorTeamEntity> =
        httpClient.create(VendorsManagerService::class.java, apiUrl.value).getCard()
            .subscribeOn(Schedulers.io())
            .map { it.toVendorTeamEntity() }
}
