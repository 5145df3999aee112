/*
 * Declares a suspending password change whose result is converted to a type the caller chooses.
 */
package app.user.password

import kotlin.reflect.KClass

interface ChangePasswordUseCase {
    suspend fun <T : Any> changePassword(userId: String, password: String, type: KClass<T>): T
}
