/*
 * Wraps one Cookie of required session and user fields plus three nullable ones; @Keep stops code
 * shrinking removing or renaming them.
 */
package net.wellavik.planner.multi.auth.activities.auth.model

import androidx.annotation.Keep

@Keep
class AuthResponse(val cookie: Cookie) {
    @Keep
    class Cookie(
        val phpSessionId: String,
        val uc: String?,
        val tkwwAccessToken: String?,
        val tkwwRefreshToken: String?,
        val userId: String,
        val userType: String
    )
}
