package net.wellavik.core.core_domain_user.domain.entities.settings

/**
 * The account settings: email, linked accounts and community message flags.
 */
data class SettingsEntity(
    val email: String? = null,
    val linkedAccounts: List<Account>? = null,
    val canReceiveMassiveWallMessages: Boolean? = null,
    val canReceiveMessagesFromPublicCommunity: Boolean? = null,
) {
    data class Account(
        val id: Int? = null,
        val email: String? = null,
        val name: String? = null,
    )
}
