/*
 * Loads the more menu, converted to the requested type, suspending until it is ready.
 */
package menu

import kotlin.reflect.KClass

interface GetMoreMenuUseCase {
    suspend fun <T : Any> getMoreMenu(nativeHomeScreen: Boolean, type: KClass<T>): T
}
