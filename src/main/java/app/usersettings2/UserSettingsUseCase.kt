/*
 * Declares a suspending lookup of one user's settings, converted to a caller-chosen type.
 */
package app.usersettings2

import kotlin.reflect.KClass

interface UserSettingsUseCase {
    suspend fun <T : Any> getUserSettings(userId: String, type: KClass<T>): T
}
