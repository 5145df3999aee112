package net.wellavik.core.domain.guest.domain.entities

import net.wellavik.core.domain.guest.domain.entities.invitations.InvitationInfoEntity

/**
 * The RSVP request form: the default message, the links it can carry and the couple's details.
 */
data class RequestFormEntity(
    val message: String? = null,
    val url: String? = null,
    val websiteUrl: String? = null,
    val weddingInfo: InvitationInfoEntity.WeddingInfo? = null
)
