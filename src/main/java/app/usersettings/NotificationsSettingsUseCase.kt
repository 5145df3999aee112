/*
 * Declares a suspending lookup of a user's notification settings, returned as the requested class.
 */
package app.usersettings

import kotlin.reflect.KClass

interface NotificationsSettingsUseCase {
    suspend fun <T : Any> getNotificationsSettings(
        userId: String,
        type: KClass<T>
    ): T
}
