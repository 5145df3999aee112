package user.usecase

import gp.d_2

interface GetPellaRexUseCase {
    /**
     * Returns the countdown converted to T. Errors are thrown, not returned.
     */
    suspend operator fun <T> invoke(type: d_2<T>): T
}
