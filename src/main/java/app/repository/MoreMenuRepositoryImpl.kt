/*
 * Fulfils the more-menu repository contract by fetching the menu from the remote data source and
 * passing it to convert with MoreMenuEntity as the target.
 */
package app.repository

import com.bravatec.android.lib.base.interfaces.Converter
import app.userdata.MoreMenuDataSource
import user.datasource.MoreMenuDataSource as MoreMenuRepository
import net.wellavik.core.core_domain_user.domain.entities.moremenu.MoreMenuEntity

class MoreMenuRepositoryImpl(
    private val remoteDS: MoreMenuDataSource
) : MoreMenuRepository, Converter {

    /**
     * The nativeHomeScreen flag is passed to the data source unchanged.
     */
    override suspend fun fetchMoreMenu(nativeHomeScreen: Boolean): MoreMenuEntity =
        convert(remoteDS.getMoreMenu(nativeHomeScreen), MoreMenuEntity::class)
}
