package user.usecase

import kotlin.reflect.KClass as d_2

interface GetPellaRexUseCase {
    /**
     * Returns the countdown converted to T. Errors are thrown, not returned.
     */
    suspend operator fun <T : Any> invoke(type: d_2<T>): T
}
