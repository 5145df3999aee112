package net.wellavik.core.core_domain_auth.domain.entities.inputs

/**
 * The sign-up form fields checked before the account is created.
 */
class SignUpValidationInput(
    val name: String? = null,
    val email: String? = null,
    val password: String? = null,
    val weddingDate: String? = null,
    val countryId: String? = null,
    val cityId: String? = null,
    val region: String? = null,
    val roleId: String? = null,
    val environment: String? = null,
    val newsletterAllowed: Boolean? = null,
    val userAgent: String? = null,
    val promoCode: String? = null,
)
