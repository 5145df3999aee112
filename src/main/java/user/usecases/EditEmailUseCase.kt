/*
 * Declares a suspending email edit returning its result as type T.
 */
package user.usecases

import kotlin.reflect.KClass

interface EditEmailUseCase {
    suspend fun <T : Any> edit(userId: String, email: String, type: KClass<T>): T
}
