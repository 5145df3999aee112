package net.wellavik.core.core_domain_user.data.entities.userprofile

import com.google.gson.JsonObject

/**
 * The answer of `GET {userId}`: the user's profile as the API sends it (names, role, wedding date,
 * place, venue, partner, avatar, ...).
 */
data class RemoteUserProfileResponse(
    val user: JsonObject,
)
