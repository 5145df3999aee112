/*
 * Pairs a title with vendor category info and tracking parameters. Every field is nullable.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class Found(
    val title: String?,
    val vendor: VendorInfo?,
    val trackingParams: TrackingParams?
)
