package net.wellavik.core.domain.guest.data.datasources.remoteguest.model

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteInvitationInfoEntity

/**
 * The RSVP request form: the default message, the links it can carry and the couple's details.
 */
data class RemoteRequestFormEntity(
    val message: String? = null,
    val url: String? = null,
    val websiteUrl: String? = null,
    val weddingInfo: RemoteInvitationInfoEntity.WeddingInfo? = null
)
