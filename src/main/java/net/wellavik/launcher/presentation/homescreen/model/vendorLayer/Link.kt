/*
 * Describes a titled link target with its tracking parameters. Any field may be null.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class Link(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParams?
)
