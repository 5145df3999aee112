/*
 * Community user's name and avatar, mapped from UserCommunityData by userToEntity.
 */
package homescreen.community.entity

import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

data class UserEntity(
    val name: String?,
    val avatar: AvatarEntity?
)
