/*
 * Loads the tools card by building the Retrofit service on every call against the URL read from
 * apiUrl, subscribing on the IO scheduler and unwrapping the response.
 */
package quanelix

import app.quanelix.model.QuaneLixEntity
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class QuaneLixUseCaseImpl(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) : QuaneLixUseCase {

    override fun loadCard(): Single<QuaneLixEntity> =
        httpClient.create(QuaneLixService::class.java, apiUrl.value).getCard()
            .subscribeOn(Schedulers.io())
            .map { it.response }
}
