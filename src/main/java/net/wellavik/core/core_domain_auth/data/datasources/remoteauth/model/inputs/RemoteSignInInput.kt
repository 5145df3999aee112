/*
 * Holds sign-in credentials and turns them into a form-field map under the API's field names,
 * dropping nulls. With only email and password set, the map has those two entries.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

/**
 * Form fields of auth/signin; only the credentials given are sent.
 */
class RemoteSignInInput(
    val email: String? = null,
    val username: String? = null,
    val password: String? = null,
    val userAgent: String? = null,
    val facebookToken: String? = null,
    val googleToken: String? = null,
    val type: String? = null,
    val authProvider: String? = null,
) {
    fun toFieldMap(): Map<String, Any?> = mapOf(
        "email" to email,
        "username" to username,
        "password" to password,
        "userAgent" to userAgent,
        "facebookToken" to facebookToken,
        "googleToken" to googleToken,
        "type" to type,
        "authProvider" to authProvider,
    ).filterValues { it != null }
}
