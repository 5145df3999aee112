/*
 * Flattens nullable ShopData into a ShopEntity. Every missing text or image field becomes an empty
 * string, while the two tracking fields stay null when their source is absent.
 */
package app.shop

import app.trackingparams.map
import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.ShopData

fun ShopData.toEntity(): ShopEntity {
    // A null response gives an entity of empty strings and null tracking.
    return ShopEntity(
        title = response?.title.orEmpty(),
        description = response?.description.orEmpty(),
        backgroundOriginal = response?.background?.original.orEmpty(),
        backgroundRetina = response?.background?.retina.orEmpty(),
        buttonTitle = response?.button?.title.orEmpty(),
        buttonUrl = response?.button?.url.orEmpty(),
        buttonClickTracking = response?.button?.trackingParams?.map(),
        cardShowTracking = response?.trackingParams?.convert(GoogleAnalyticsEvent::class)
    )
}
