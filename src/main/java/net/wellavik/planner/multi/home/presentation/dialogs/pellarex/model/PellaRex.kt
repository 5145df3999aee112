package net.wellavik.planner.multi.home.presentation.dialogs.pellarex.model

import com.google.gson.JsonObject

/**
 * The share-countdown layer as the dialog shows it: title, text, the countdown image to share and
 * the share button, with the tracking sent when the layer is shown.
 */
data class PellaRex(
    val title: String? = null,
    val description: String? = null,
    val countdownImageUrl: String? = null,
    val button: Button? = null,
    val trackingInfo: JsonObject? = null,
) {
    /** The share button: its text and the tracking sent when it is tapped. */
    data class Button(
        val title: String? = null,
        val trackingParams: JsonObject? = null,
    )
}
