package net.wellavik.core.core_domain_user.domain.entities.pellarex

import com.google.gson.JsonObject

/**
 * The share-countdown layer: its tracking info.
 */
data class PellaRexEntity(
    val trackingInfo: JsonObject? = null,
)
