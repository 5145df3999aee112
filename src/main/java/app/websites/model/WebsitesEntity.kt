package app.websites.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/**
 * The wedding-website card: which of its three faces shows (no website yet, website being
 * customised, website created), its texts, its button, edit and share links, the sample designs
 * offered while there is no website, the website's thumbnail (one image, or a big and a small one
 * laid out horizontally or vertically) and the event tracked when it is shown.
 */
data class WebsitesEntity(
    val layoutMode: LayoutMode,
    val title: String?,
    val subtitle: String?,
    val button: Link?,
    val edit: Link?,
    val share: Link?,
    val cards: List<ImageCard>?,
    val imageUrl: String?,
    val horizontal: Boolean?,
    val bigImageUrl: String?,
    val smallImageUrl: String?,
    val event: GoogleAnalyticsEvent?
) {
    enum class LayoutMode { EMPTY, CUSTOMIZATION, CREATED }

    data class Link(val title: String?, val url: String?)

    /** The card's own link, opened by its button. */
    fun cardLink(): Link? = button

    /** The website editor. */
    fun primaryLink(): Link? = edit

    /** The website's public address, shared and copied. */
    fun secondaryLink(): Link? = share
}

/** A sample website design offered on the card: its two images and the page it opens. */
data class ImageCard(val bigImageUrl: String?, val smallImageUrl: String?, private val link: WebsitesEntity.Link?) {
    fun link(): WebsitesEntity.Link? = link
}
