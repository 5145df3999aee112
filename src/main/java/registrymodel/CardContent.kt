package registrymodel

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/**
 * A home card of text and one image (the gift registry card): title, subtitle, description, the
 * image in two densities, the page it opens and the event tracked when it is shown.
 */
data class CardContent(
    val title: String?,
    val subTitle: String?,
    val description: String?,
    val imageUrl: String?,
    val retinaImageUrl: String?,
    val url: String?,
    val analyticsEvent: GoogleAnalyticsEvent?
)

/** The gift registry card as served (GET tools/main/registry), under "response". */
data class RegistryData(val response: Response?) {
    data class Response(
        val title: String?,
        val subtitle: String?,
        val description: String?,
        val imageOriginal: String?,
        val imageRetina: String?,
        val url: String?,
        val trackingParams: Map<String, Any>?
    )
}

fun toCardContent(data: RegistryData): CardContent = CardContent(
    title = data.response?.title,
    subTitle = data.response?.subtitle,
    description = data.response?.description,
    imageUrl = data.response?.imageOriginal,
    retinaImageUrl = data.response?.imageRetina,
    url = data.response?.url,
    analyticsEvent = data.response?.trackingParams?.convert(GoogleAnalyticsEvent::class)
)
