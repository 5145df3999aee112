package net.wellavik.core.core_domain_user.domain.entities.moremenu

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The more menu handed to the use cases, with the same parts as the server's answer.
 */
class MoreMenuEntity(
    val user: JsonObject?,
    val menu: JsonArray?,
    val hideBarsUrls: JsonArray?,
    val stackBottomUrls: JsonArray?
)
