/*
 * Declares reading and updating a user's notification settings by user id. Updates return no
 * value.
 */
package app.userdata

import net.wellavik.core.core_domain_user.data.entities.notifications.RemoteNotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput

public interface NotificationsDataSource {
    public suspend fun getNotifications(userId: String): RemoteNotificationsSettingsEntity

    public suspend fun updateNotifications(userId: String, input: UpdateNotificationsInput)
}
