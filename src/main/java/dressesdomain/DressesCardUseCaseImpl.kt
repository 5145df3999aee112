/*
 * Fetches the dresses card through a service the HttpClient builds for the lazily resolved API
 * url, on the io scheduler, and unwraps its response field.
 */
package dressesdomain

import api.DressesService
import com.bravatec.android.lib.http_client.client.HttpClient
import dressesmodel.CardResult
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class DressesCardUseCaseImpl(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) : DressesCardUseCase {

    /**
     * A new service is built on every call; apiUrl.value is resolved at the first one.
     */
    override fun getCard(): Single<CardResult> =
        httpClient.create(DressesService::class.java, apiUrl.value).getCard()
            .subscribeOn(Schedulers.io())
            .map { it.response }
}
