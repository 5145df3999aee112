package net.wellavik.domain.homescreen.avatar.model

data class AvatarEntity(
    val name: String?,
    val initial: String?,
    val userId: Int?,
    val colorHex: String?,
    val urlPhoto: String?
)
