package net.wellavik.domain.homescreen.profile.model

/** The profile avatar the server keeps after an upload. */
data class ProfileAvatarImageEntity(val imageUrl: String?)

/** The profile cover photo the server keeps after an upload. */
data class ProfileCoverImageEntity(val imageUrl: String?)
