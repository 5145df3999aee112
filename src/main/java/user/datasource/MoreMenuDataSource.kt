/*
 * Declares a suspending fetch of the more-menu entity, given a native-home-screen flag.
 */
package user.datasource

import net.wellavik.core.core_domain_user.domain.entities.moremenu.MoreMenuEntity

interface MoreMenuDataSource {
    suspend fun fetchMoreMenu(nativeHomeScreen: Boolean): MoreMenuEntity
}
