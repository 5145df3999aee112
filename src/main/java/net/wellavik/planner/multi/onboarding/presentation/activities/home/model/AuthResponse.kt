/*
 * Models an authentication response holding one cookie record; uc and both tokens may be null,
 * while session id, user id and user type are required.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import androidx.annotation.Keep

@Keep
class AuthResponse(val cookie: Cookie) {
    @Keep
    class Cookie(val phpSessionId: String, val uc: String?, val tkwwAccessToken: String?, val tkwwRefreshToken: String?, val userId: String, val userType: String)
}
