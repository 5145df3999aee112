package net.wellavik.core.core_domain_user.domain.entities.userprofile

/**
 * A role a user can pick at sign-up: its id (a [UserRoleType] value), the label shown, and
 * whether it is offered under "other" rather than as a main option.
 */
class UserRoleEntity(val id: String, val description: String, val showInOther: Boolean)
