/*
 * Builds user roles with localized names, choosing one of two fixed role sets by a lazily read
 * flag. Each role type is paired with a string resource and a Boolean, and each pair becomes a
 * UserRoleEntity with the type's value, the resolved text and that Boolean.
 */
package userroles

import android.content.Context
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import resources.R

internal class UserRolesProviderImpl(
    private val context: Context,
    private val lazyHasRolesPlanningAndGuest: Lazy<Boolean>
) : UserRolesProvider {
    override fun invoke(): List<UserRoleEntity> {
        // The Lazy is evaluated on the first invoke and reused afterwards; when true, only BRIDE
        // then GUESTS are returned.
        val rolesNames = if (lazyHasRolesPlanningAndGuest.value) {
            mapOf(
                UserRoleType.BRIDE to (R.string.common_planner_role_bride_new to false),
                UserRoleType.GUESTS to (R.string.guest_planner_role to false)
            )
        } else {
            mapOf(
                UserRoleType.BRIDE to (R.string.common_tipo_sesion_novia_small to false),
                UserRoleType.GROOM to (R.string.common_tipo_sesion_novio_small to false),
                UserRoleType.RELATIVES to (R.string.common_tipo_sesion_relative_smallgeneric to true),
                UserRoleType.GUESTS to (R.string.common_tipo_sesion_invitado_smallgeneric to true),
                UserRoleType.PROFESSIONALS to (R.string.common_tipo_sesion_proveedor_smallgeneric to true),
                UserRoleType.PRESS to (R.string.common_tipo_sesion_prensa_small to true)
            )
        }

        // mapOf keeps insertion order, so the false case gives six roles from BRIDE to PRESS;
        // names are resolved on every call.
        return mutableListOf<UserRoleEntity>().apply {
            rolesNames.forEach { (type, pair) ->
                add(UserRoleEntity(type.value, context.getString(pair.first), pair.second))
            }
        }
    }
}
