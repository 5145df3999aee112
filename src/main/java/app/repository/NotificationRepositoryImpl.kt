/*
 * Backs the notifications-settings contract with a remote data source. Reads fetch settings by
 * user id and convert them to NotificationsSettingsEntity. Updates forward the user id and input
 * and return nothing.
 */
package app.repository

import com.bravatec.android.lib.base.interfaces.Converter
import app.userdata.NotificationsDataSource
import user.datasource.NotificationsSettingsDataSource
import net.wellavik.core.core_domain_user.domain.entities.notifications.NotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput

class NotificationRepositoryImpl(
    private val remoteDS: NotificationsDataSource
) : NotificationsSettingsDataSource, Converter {

    override suspend fun getNotificationsSettings(userId: String): NotificationsSettingsEntity {
        return convert(remoteDS.getNotifications(userId), NotificationsSettingsEntity::class)
    }

    /**
     * The input reaches the data source as given, with no conversion and no result.
     */
    override suspend fun updateNotificationsSettings(userId: String, input: UpdateNotificationsInput) {
        remoteDS.updateNotifications(userId, input)
    }
}
