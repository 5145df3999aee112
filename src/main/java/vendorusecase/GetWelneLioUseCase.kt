/*
 * Loads the recommended vendors card from the venue recommendations service on the IO scheduler
 * and flattens the nullable served tree into WelneLioData. Missing strings become empty, missing
 * lists empty and missing flags false; the show event and each vendor's tracking params stay null
 * when they are not served.
 */
package vendorusecase

import api.VenueRecommendationsService
import app.trackingparams.ClickTrackingParams
import com.bravatec.android.lib.base.extensions.convert
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.SearchedVendorData
import net.wellavik.data.network.models.homescreen.SearchedVendorItemData
import net.wellavik.data.network.models.homescreen.TrackingParamsData
import welnelio.VendorFilter
import welnelio.VendorSummary
import welnelio.WelneLioData

/** Loads the recommended vendors card, whole or the vendors of one category. */
class GetWelneLioUseCase(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) {
    fun fetchCard(): Single<WelneLioData> = load(null, null)

    fun fetchCard(thumbId: String, categoryId: String): Single<WelneLioData> = load(thumbId, categoryId)

    private fun load(thumbId: String?, categoryId: String?): Single<WelneLioData> =
        httpClient.create(VenueRecommendationsService::class.java, apiUrl.value).getCard(thumbId, categoryId)
            .subscribeOn(Schedulers.io())
            .map { it.toWelneLioData() }
}

/**
 * Every field reads through response?, so a reply with no response yields an empty card rather
 * than an error.
 */
private fun SearchedVendorData.toWelneLioData() = WelneLioData(
    title = response?.title.orEmpty(),
    actionUrl = response?.button?.url.orEmpty(),
    categories = response?.categories.orEmpty().map { VendorFilter(it.title.orEmpty(), it.thumbId.orEmpty(), it.categId.orEmpty()) },
    vendors = response?.items.orEmpty().map { it.toVendorSummary() },
    showEvent = response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
)

/** A missing rating becomes -1; a served one (4.5) is kept in hundredths (450). */
private fun SearchedVendorItemData.toVendorSummary() = VendorSummary(
    title = title.orEmpty(),
    imageUrl = image.orEmpty(),
    url = url.orEmpty(),
    description = label.orEmpty(),
    isMatch = isMatch ?: false,
    isFavourite = saved ?: false,
    counter = numReviews,
    rating = rating?.let { (it * 100).toInt() } ?: -1,
    trackingParams = trackingParams?.toClickParams()
)

/**
 * Keeps only two click fields, read from the map by key; a value that is missing or not a String
 * becomes null, e.g. a numeric searchValue. With no click map the ClickEntity itself is null.
 */
private fun TrackingParamsData.toClickParams() =
    ClickTrackingParams(click?.let { ClickTrackingParams.ClickEntity(it["url"] as? String, it["searchValue"] as? String) })
