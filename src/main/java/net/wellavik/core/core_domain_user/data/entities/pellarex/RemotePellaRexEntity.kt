package net.wellavik.core.core_domain_user.data.entities.pellarex

import com.google.gson.JsonObject

/**
 * The `response` of `GET tools/main/pellaRex` (the share-countdown layer): its title, text, the
 * countdown image to share, the share button and the tracking info.
 */
data class RemotePellaRexEntity(
    val trackingInfo: JsonObject? = null,
    val title: String? = null,
    val description: String? = null,
    val countdownImageUrl: String? = null,
    val button: JsonObject? = null,
)
