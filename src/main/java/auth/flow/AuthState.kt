package auth.flow

import java.io.Serializable

import net.wellavik.core.core_domain_user.managers.Cookies

/**
 * This class abstracts all the useful params for authenticate an user
 */
@Suppress("DataClassShouldBeImmutable")
class AuthState(
    val isRegister: Boolean,
    val cookies: Cookies?,
    val callback: String?,
    val origin: AuthOrigin,
    val userName: String?,
) : Serializable
