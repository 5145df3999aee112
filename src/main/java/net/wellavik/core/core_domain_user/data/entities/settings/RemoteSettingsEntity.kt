package net.wellavik.core.core_domain_user.data.entities.settings

/**
 * The answer of `GET {userId}/settings`: the account's email, its linked accounts and its community
 * message flags.
 */
data class RemoteSettingsEntity(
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
