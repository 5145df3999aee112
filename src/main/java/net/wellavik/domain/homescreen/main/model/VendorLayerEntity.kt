package net.wellavik.domain.homescreen.main.model

import tracking.TrackingParamsEntity

data class VendorLayerEntity(
    val title: String?,
    val options: OptionsEntity?,
    val link: LinkEntity?,
    val trackingParams: TrackingParamsEntity?
)

data class OptionsEntity(
    val search: SearchEntity?,
    val found: FoundEntity?
)

data class SearchEntity(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsEntity?
)

data class FoundEntity(
    val title: String?,
    val vendor: VendorInfoEntity?,
    val trackingParams: TrackingParamsEntity?
)

data class VendorInfoEntity(
    val categoryId: Int?,
    val categoryIcon: String?,
    val categoryDescription: String?,
    val categoryUrl: String?,
    val categoryUrlTools: String?
)

data class LinkEntity(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsEntity?
)
