package net.wellavik.domain.homescreen.profile.model

import java.util.Calendar

/** The couple's profile as the countdown editor and the vendor search edit it. */
data class ProfileEntity(
    val ownerName: String?,
    val ownerRole: String?,
    val partnerName: String?,
    val partnerRole: String?,
    val weddingDate: Calendar?,
    val weddingStartTime: Calendar?,
    val weddingEndTime: Calendar?,
    val isMarried: Boolean?,
    val backgroundPhoto: String?,
    val avatarPhotoOwner: Avatar?,
    val avatarPhotoPartner: Avatar?,
    val venue: Venue?,
) {
    data class Avatar(val colorHex: String?, val initial: String?, val urlPhoto: String?)

    data class Venue(
        val id: String?,
        val name: String?,
        val listed: Boolean?,
        val categoryId: Int?,
        val categoryDescription: String?,
        val categoryIcon: String?,
        val categoryUrl: String?,
    )
}
