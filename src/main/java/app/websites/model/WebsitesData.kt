/*
 * Describes the wedding-website card's response and turns it into a WebsitesEntity. Every field is
 * nullable, so a missing response or field yields nulls rather than failing: a null response gives
 * an entity with every field null and layout mode EMPTY. toEntity reads each field through
 * response, matches layoutMode to the enum names ignoring case ("created" gives CREATED, "gallery"
 * gives EMPTY), copies each design into an ImageCard and converts trackingParams into an analytics
 * event.
 */
package app.websites.model

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/** The wedding-website card as served (GET tools/main/websites), under "response". */
data class WebsitesData(val response: Response?) {
    /**
     * The links are already WebsitesEntity.Link values, so toEntity hands the same objects to the
     * entity; a null cards list stays null rather than becoming empty.
     */
    data class Response(
        val layoutMode: String?,
        val title: String?,
        val subtitle: String?,
        val button: WebsitesEntity.Link?,
        val edit: WebsitesEntity.Link?,
        val share: WebsitesEntity.Link?,
        val cards: List<Design>?,
        val imageUrl: String?,
        val horizontal: Boolean?,
        val bigImageUrl: String?,
        val smallImageUrl: String?,
        val trackingParams: Map<String, Any>?
    )

    /**
     * Each design becomes one ImageCard, field for field, and a null link stays null.
     */
    data class Design(val bigImageUrl: String?, val smallImageUrl: String?, val link: WebsitesEntity.Link?)
}

/** An unknown or missing layout mode shows the card's no-website face. */
fun WebsitesData.toEntity(): WebsitesEntity = WebsitesEntity(
    layoutMode = WebsitesEntity.LayoutMode.values().firstOrNull { it.name.equals(response?.layoutMode, ignoreCase = true) }
        ?: WebsitesEntity.LayoutMode.EMPTY,
    title = response?.title,
    subtitle = response?.subtitle,
    button = response?.button,
    edit = response?.edit,
    share = response?.share,
    cards = response?.cards?.map { ImageCard(it.bigImageUrl, it.smallImageUrl, it.link) },
    imageUrl = response?.imageUrl,
    horizontal = response?.horizontal,
    bigImageUrl = response?.bigImageUrl,
    smallImageUrl = response?.smallImageUrl,
    event = response?.trackingParams?.convert(GoogleAnalyticsEvent::class)
)
