/*
 * Holds a search entry's title, target url and tracking parameters, all nullable.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class Search(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParams?
)
