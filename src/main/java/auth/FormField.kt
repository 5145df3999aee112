package auth

/**
 * The fields of the sign-up form that can be checked before it is sent.
 */
enum class FormField {
    NAME,
    EMAIL,
    PASSWORD,
    ROLE,
    DATE,
    COUNTRY,
    CITY,
}
