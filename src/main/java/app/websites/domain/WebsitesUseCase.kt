/*
 * Fetches the wedding-website card from the API and maps the response to a WebsitesEntity; a
 * failed request reaches the subscriber as a Single error, with nothing mapped.
 */
package app.websites.domain

import api.WebsitesService
import app.websites.model.WebsitesEntity
import app.websites.model.toEntity
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/** Loads the wedding-website card of the home screen. */
interface WebsitesUseCase {
    fun load(): Single<WebsitesEntity>
}

class WebsitesUseCaseImpl(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) : WebsitesUseCase {
    /**
     * The service is built on the calling thread, where the lazy API URL is first read, and only
     * the subscription moves to the io scheduler.
     */
    override fun load(): Single<WebsitesEntity> =
        httpClient.create(WebsitesService::class.java, apiUrl.value).getCard()
            .subscribeOn(Schedulers.io())
            .map { it.toEntity() }
}
