package net.wellavik.core.core_domain_user.domain.entities.userprofile

/**
 * The roles the API knows, each with the id it is sent under.
 */
enum class UserRoleType(val value: String) {
    BRIDE("1"),
    GROOM("2"),
    RELATIVES("3"),
    GUESTS("4"),
    PROFESSIONALS("5"),
    PRESS("6"),
    OTHER("7"),
}
