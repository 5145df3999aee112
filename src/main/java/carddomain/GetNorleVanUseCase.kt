/*
 * Fetches the guests-app card and flattens its nested response into a GuestsAppCard. The refresh
 * flag is sent as 1 or 0, and the request is subscribed on the io scheduler. Missing parts become
 * null fields, and the photo list is never null. Errors from the request reach the subscriber as
 * Single errors.
 */
package carddomain

import api.GuestsAppService
import app.guests.model.AlbumCard
import cardmodel.GuestsAppCard
import com.bravatec.android.lib.base.extensions.convert
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/** Loads the guests-app card; refresh asks the server for the album as it is now. */
class GetNorleVanUseCase(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) {
    /**
     * refresh true sends getCard(1) and false sends getCard(0). The lazy API URL is read once, at
     * the first call.
     */
    fun execute(refresh: Boolean): Single<GuestsAppCard> =
        httpClient.create(GuestsAppService::class.java, apiUrl.value).getCard(if (refresh) 1 else 0)
            .subscribeOn(Schedulers.io())
            .map { data ->
                val card = data.response
                // Photos without an id are dropped, and a null url becomes "". For example, photos
                // {id 5, no url} and {no id} give one AlbumCard(5, ""). A missing response gives
                // null texts and an empty list.
                GuestsAppCard(
                    title = card?.title,
                    subtitle = card?.subtitle,
                    buttonTitle = card?.button?.title,
                    url = card?.button?.url,
                    imageUrl = card?.image?.original,
                    retinaImageUrl = card?.image?.retina,
                    items = card?.photos?.mapNotNull { photo -> photo.id?.let { AlbumCard(it, photo.url.orEmpty()) } }.orEmpty(),
                    analyticsEvent = card?.trackingParams?.convert(GoogleAnalyticsEvent::class)
                )
            }
}
