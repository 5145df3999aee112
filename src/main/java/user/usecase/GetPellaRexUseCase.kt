/*
 * Defines the contract for loading PellaRex data converted to a type the caller chooses.
 */
package user.usecase

import kotlin.reflect.KClass

interface GetPellaRexUseCase {
    suspend operator fun <T : Any> invoke(type: KClass<T>): T
}
