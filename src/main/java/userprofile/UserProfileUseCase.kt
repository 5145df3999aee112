/*
 * Declares a suspend use case that returns a user's profile converted to the type the caller asks
 * for.
 */
package userprofile

import kotlin.reflect.KClass

interface UserProfileUseCase {

    suspend operator fun <T : Any> invoke(
        userId: String,
        type: KClass<T>,
    ) : T
}
