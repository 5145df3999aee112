/*
 * Post author model with a nullable name, an avatar and mutable lastActivity text.
 */
package homescreen.community.entity

import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

data class OwnerEntity(
    val name: String?,
    val avatar: AvatarEntity?,
    var lastActivity: String?
)
