package user.usecases

import kotlin.reflect.KClass as d_2

/**
 * Callers choose the return type T through the type argument.
 */
interface EditEmailUseCase {
    suspend fun <T : Any> edit(userId: String, email: String, type: d_2<T>): T
}
