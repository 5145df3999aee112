package net.wellavik.core.core_domain_auth.domain.entities.inputs

/**
 * A new account: the sign-up form, the social tokens and the avatar's path.
 */
class SignUpInput(
    val name: String? = null,
    val email: String? = null,
    val password: String? = null,
    val weddingDate: String? = null,
    val countryId: String? = null,
    val cityId: String? = null,
    val region: String? = null,
    val roleId: String? = null,
    val environment: String? = null,
    val userAgent: String? = null,
    val newsletterAllowed: Boolean? = null,
    val customerUserId: String? = null,
    val idLanding: String? = null,
    val idPage: String? = null,
    val treatmentId: String? = null,
    val phone: String? = null,
    val authType: String? = null,
    val facebookId: String? = null,
    val facebookToken: String? = null,
    val googleToken: String? = null,
    val insertZone: String? = null,
    val originZone: String? = null,
    val reduced: String? = null,
    val avatarPath: String? = null,
)
