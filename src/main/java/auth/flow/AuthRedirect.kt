/*
 * Carries the registration flag, optional gateway data and origin for a redirect.
 */
package auth.flow

import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData

internal class AuthRedirect(
    val isRegister: Boolean,
    val authData: AuthJsGatewayData?,
    val origin: AuthOrigin
)
