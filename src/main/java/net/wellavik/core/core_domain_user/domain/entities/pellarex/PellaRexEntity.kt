package net.wellavik.core.core_domain_user.domain.entities.pellarex

import com.google.gson.JsonObject

/**
 * The share-countdown layer: its title, text, countdown image, share button and tracking info.
 */
data class PellaRexEntity(
    val trackingInfo: JsonObject? = null,
    val title: String? = null,
    val description: String? = null,
    val countdownImageUrl: String? = null,
    val button: JsonObject? = null,
)
