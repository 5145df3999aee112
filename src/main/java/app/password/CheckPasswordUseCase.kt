package app.password

/**
 * Tells whether a password meets the rules; legacy accounts only need a minimum length.
 */
interface CheckPasswordUseCase {
    operator fun invoke(password: String, isLegacy: Boolean = false): Boolean
}
