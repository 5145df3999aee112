package net.wellavik.core.core_domain_user.data.entities.moremenu

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The more menu as auth/appMenuUser.php answers it: the user header, the menu items and the pages
 * that hide the bars or stack at the bottom, kept as the server's JSON.
 */
class RemoteMoreMenuEntity(
    val user: JsonObject?,
    val menu: JsonArray?,
    val hideBarsUrls: JsonArray?,
    val stackBottomUrls: JsonArray?
)
