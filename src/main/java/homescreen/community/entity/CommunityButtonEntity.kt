/*
 * Button model built from LinkData, with a title, a target URL and nullable tracking parameters.
 */
package homescreen.community.entity

import tracking.TrackingParamsEntity

data class CommunityButtonEntity(val title: String?, val url: String?, val trackingParams: TrackingParamsEntity?)
