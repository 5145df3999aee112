package net.wellavik.core.core_domain_user.domain.entities.userprofile

import com.google.gson.JsonObject

/**
 * A user's profile; callers convert [user] to the model they show.
 */
data class UserProfileResponse(
    val user: JsonObject,
)
