package app.imagepicker

/**
 * Which profile picture an image pick is for.
 */
enum class ProfileImageType {
    COVER,
    USER_AVATAR,
    PARTNER_AVATAR
}
