package net.wellavik.core.core_domain_auth.usecases.validateuserregistration

/**
 * The sign-up form as the server checks it before the account is created.
 */
class ValidateUserRegistrationInput(
    val name: String,
    val email: String,
    val password: String,
    val weddingDate: String,
    val countryId: String,
    val cityId: String,
    val region: String,
    val roleId: String,
    val environment: String?,
    val newsletterAllowed: Boolean,
    val userAgent: String,
    val promoCode: String? = null,
)
