/*
 * Declares a suspending read and update of a user's notification settings, both keyed by userId.
 * The update takes an UpdateNotificationsInput and returns nothing.
 */
package user.datasource

import net.wellavik.core.core_domain_user.domain.entities.notifications.NotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput

interface NotificationsSettingsDataSource {
    suspend fun getNotificationsSettings(userId: String): NotificationsSettingsEntity
    suspend fun updateNotificationsSettings(userId: String, updateNotificationsSettingsInput: UpdateNotificationsInput)
}
