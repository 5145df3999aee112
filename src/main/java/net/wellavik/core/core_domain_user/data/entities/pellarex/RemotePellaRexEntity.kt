package net.wellavik.core.core_domain_user.data.entities.pellarex

import com.google.gson.JsonObject

/**
 * The `response` of `GET tools/main/pellaRex` (the share-countdown layer): its tracking info.
 */
data class RemotePellaRexEntity(
    val trackingInfo: JsonObject? = null,
)
