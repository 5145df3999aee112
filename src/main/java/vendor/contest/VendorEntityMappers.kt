/*
 * Maps network home-screen vendor models into this package's entities and fills missing values
 * with defaults. toVendorTeamEntity hands off to the response mapper. That mapper maps each item
 * and the contest, and the contest mapper maps the contest's link.
 */
package vendor.contest

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.ContestVendorsData
import net.wellavik.data.network.models.homescreen.LinkContestData
import net.wellavik.data.network.models.homescreen.VendorData
import net.wellavik.data.network.models.homescreen.VendorDataItem
import net.wellavik.data.network.models.homescreen.VendorResponse

/**
 * A null link stays null rather than becoming an empty link entity.
 */
fun ContestVendorsData.toContestEntity() = ContestVendorsEntity(
    text = this.text,
    link = this.link?.toLinkContestEntity()
)


fun LinkContestData.toLinkContestEntity() = LinkContestEntity(
    title = this.title,
    url = this.url
)

/**
 * With no response, returns a placeholder: null title, zero counts, empty button strings and
 * items, and no contest or tracking.
 */
fun VendorData.toVendorTeamEntity(): VendorTeamEntity =
    this.response?.toVendorTeamEntityFromResponse() ?: VendorTeamEntity(
        title = null,
        bookedVendorCount = 0,
        totalVendorCount = 0,
        ctlButtonTitle = "",
        ctlButtonUrl = "",
        items = emptyList(),
        contest = null,
        cardShowTracking = null
    )

/**
 * Missing counts become 0 and a missing item list becomes empty. cardShowTracking is null when
 * trackingParams or show is null, and otherwise comes from convert.
 */
fun VendorResponse.toVendorTeamEntityFromResponse(): VendorTeamEntity {
    return VendorTeamEntity(
        title = this.title,
        bookedVendorCount = this.hiredVendors?.toInt() ?: 0,
        totalVendorCount = this.totalVendors?.toInt() ?: 0,
        ctlButtonTitle = this.button?.title ?: "",
        ctlButtonUrl = this.button?.url ?: "",
        items = this.items?.map { it.toVendorTeamItemEntity() } ?: emptyList(),
        contest = this.contest?.toContestEntity(),
        cardShowTracking = this.trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
    )
}

/**
 * Missing strings become empty and a missing favorite count becomes 0; canAdd passes through
 * unchanged.
 */
fun VendorDataItem.toVendorTeamItemEntity() = VendorTeamItemEntity(
    title = this.name ?: "",
    imageUrl = this.image ?: "",
    editLink = this.editUrl ?: "",
    removeLink = this.removeUrl ?: "",
    vendorUrl = this.categoryUrl ?: "",
    categoryId = this.categoryId ?: "",
    categoryThumb = this.categoryThumb ?: "",
    categoryIcon = this.categoryIcon ?: "",
    categoryDescription = this.categoryDescription ?: "",
    categoryUrl = this.categoryUrl ?: "",
    categoryUrlTools = this.categoryUrlTools ?: "",
    canAdd = this.canAdd,
    numFavorites = this.numFavorites ?: 0
)
