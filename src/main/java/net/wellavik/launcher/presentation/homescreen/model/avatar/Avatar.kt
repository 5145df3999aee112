package net.wellavik.launcher.presentation.homescreen.model.avatar

import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

data class Avatar(
    val name: String?,
    val initial: String?,
    val colorHex: String?,
    val urlPhoto: String?
)

fun AvatarEntity.getMap() = Avatar(name, initial, colorHex, urlPhoto)
