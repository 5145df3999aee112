/*
 * Declares the contract for loading the more menu from a remote source, given the
 * native-home-screen flag.
 */
package app.userdata

import net.wellavik.core.core_domain_user.data.entities.moremenu.RemoteMoreMenuEntity

interface MoreMenuDataSource {
    suspend fun getMoreMenu(nativeHomeScreen: Boolean): RemoteMoreMenuEntity
}
