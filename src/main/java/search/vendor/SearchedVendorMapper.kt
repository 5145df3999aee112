/*
 * Converts nullable network models for searched vendors into non-null domain entities, replacing
 * missing strings with empty text and missing flags with false. toVendorEntity walks the response
 * and maps each category and item through the two element mappers, and each of those converts its
 * own tracking parameters.
 */
package search.vendor

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.SearchedVendorCategoryData
import net.wellavik.data.network.models.homescreen.SearchedVendorData
import net.wellavik.data.network.models.homescreen.SearchedVendorItemData
import tracking.toEntity

fun SearchedVendorCategoryData.toCategoryEntity() = SearchedVendorCategoryEntity(
    title = title.orEmpty(),
    thumbId = thumbId.orEmpty(),
    categoryId = categId.orEmpty(),
    categoryIcon = categoryIcon.orEmpty(),
    categoryURL = categoryURL.orEmpty(),
    categoryURLTools = categoryURLTools.orEmpty(),
    trackingParams = trackingParams?.toEntity(),
)

fun SearchedVendorItemData.toItemEntity() = SearchedVendorItemEntity(
    title = title.orEmpty(),
    imageUrl = image.orEmpty(),
    url = url.orEmpty(),
    label = label.orEmpty(),
    isMatch = isMatch ?: false,
    rating = rating ?: -1.0f,
    numReviews = numReviews ?: 0,
    saved = saved ?: false,
    trackingParams = trackingParams?.toEntity(),
)

fun SearchedVendorData.toVendorEntity(): SearchedVendorEntity = SearchedVendorEntity(
    title = response?.title.orEmpty(),
    actionUrl = response?.button?.url.orEmpty(),
    categories = response?.categories?.map { it.toCategoryEntity() } ?: arrayListOf(),
    items = response?.items?.map { it.toItemEntity() } ?: arrayListOf(),
    cardShowTracking = response?.trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
)
