/*
 * Holds the sign-up fields the server validates and turns them into a form-field map under the
 * API's field names, dropping nulls.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

/**
 * Form fields of auth/signup/validate; only the fields given are sent.
 */
class RemoteSignUpValidationInput(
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
) {
    /**
     * roleId is sent as role and newsletterAllowed as newsletter, where it stays a Boolean instead
     * of becoming a string as in the multipart sign-up input.
     */
    fun toFieldMap(): Map<String, Any?> = mapOf(
        "name" to name,
        "email" to email,
        "password" to password,
        "weddingDate" to weddingDate,
        "countryId" to countryId,
        "cityId" to cityId,
        "region" to region,
        "role" to roleId,
        "environment" to environment,
        "newsletter" to newsletterAllowed,
        "userAgent" to userAgent,
    ).filterValues { it != null }
}
