/*
 * Top level of the vendor layer: a title, nested Options, a Link and tracking parameters, all
 * nullable.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class VendorLayer(
    val title: String?,
    val options: Options?,
    val link: Link?,
    val trackingParams: TrackingParams?
)
