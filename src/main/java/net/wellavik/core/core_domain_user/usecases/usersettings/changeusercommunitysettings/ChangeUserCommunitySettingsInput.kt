package net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings

/**
 * A change of the community message flags; a flag left null keeps its value.
 */
class ChangeUserCommunitySettingsInput(
    val communityMessages: CommunityMessages? = null,
) {
    class CommunityMessages(
        val userAllowsCommunityMessages: Boolean? = null,
        val userAllowsPublicCommunityMessages: Boolean? = null,
    )
}
