package net.wellavik.domain.homescreen.main.model

import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

data class UserDataEntity(
    val isLogged: Boolean?,
    val numMessages: Int?,
    val urlMessages: String?,
    val avatar: AvatarEntity?,
    val role: String?,
    val profileUrl: String?,
    val name: String?,
    val menu: List<MenuGroupEntity>? = null
)
