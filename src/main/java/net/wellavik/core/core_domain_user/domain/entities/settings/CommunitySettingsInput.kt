package net.wellavik.core.core_domain_user.domain.entities.settings

/**
 * The body of `PATCH {userId}/communityMessages`; a flag left null keeps its value.
 */
data class CommunitySettingsInput(
    val communityMessages: CommunityMessages? = null,
) {
    data class CommunityMessages(
        val userAllowsCommunityMessages: Boolean? = null,
        val userAllowsPublicCommunityMessages: Boolean? = null,
    )
}
