/*
 * Supplies the available user roles as a list on each call.
 */
package userroles

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity

interface UserRolesProvider {
    operator fun invoke(): List<UserRoleEntity>
}
