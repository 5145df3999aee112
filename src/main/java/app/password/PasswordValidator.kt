package app.password

internal class PasswordValidator(
    minLength: Int = 8,
    maxLength: Int = 48,
) : CheckPasswordUseCase {

    /**
     * Bounds are inlined into the pattern and are inclusive, so the defaults accept 8 to 48
     * characters.
     */
    private val pattern = Regex(
        // Length within bounds plus at least one lowercase letter, one uppercase letter and one digit
        "(?=^.{$minLength,$maxLength}$)(?=.*[a-z])" + "(?=.*[A-Z])" + "(?=.*\\d).*$",
    )

    /**
     * Legacy passwords skip the pattern: any six characters pass, with no case or digit rules.
     */
    override operator fun invoke(password: String, isLegacy: Boolean): Boolean {
        // Legacy accounts are only checked for a minimum length
        return if (isLegacy) password.length >= 6 else pattern.matches(password)
    }
}
