/*
 * Retrofit call for the user's more menu. The platform and submenu query flags are fixed in the
 * path, and only nativeHomeScreen varies per call.
 */
package app.user.api

import net.wellavik.core.core_domain_user.data.entities.moremenu.RemoteMoreMenuEntity
import net.wellavik.planner.lib.legacy.entities.LegacyResult
import retrofit2.http.GET
import retrofit2.http.Query

interface MoreMenuService {

    @GET("auth/appMenuUser.php?platform=2&dressSubmenu=1")
    suspend fun fetchMoreMenu(
        @Query("nativeHomeScreen") nativeHomeScreen: Int,
    ): LegacyResult<RemoteMoreMenuEntity>
}
