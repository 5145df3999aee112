package app.usersettings

import kotlin.reflect.KClass as d_2

interface NotificationsSettingsUseCase {
    /**
     * Suspends until the settings load. The implementation throws an ErrorResponse on failure.
     */
    suspend fun <T : Any> getNotificationsSettings(
        userId: String,
        type: d_2<T>
    ): T
}
