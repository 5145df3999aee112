package net.wellavik.core.core_domain_user.domain.entities.settings

/** The body of `PATCH {userId}/deactivateAccount`. */
data class DeactivateAccountInput(val reason: String, val password: String)

/** The body of `PATCH {userId}/updateEmail` and `linkAccountAdd`. */
data class EmailInput(val email: String)

/** The body of `PATCH {userId}/updatePassword`. */
data class PasswordInput(val password: String)

/** The body of `PATCH {userId}/unlinkAccount`. */
data class UnlinkAccountInput(val accountId: Int)
