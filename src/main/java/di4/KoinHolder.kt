/*
 * Holds at most one KoinApplication. getKoinApplication throws IllegalStateException until
 * register has stored one.
 */
package di4

import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException

internal object KoinHolder {

    private var koinApplication: KoinApplication? = null

    fun getKoinApplication(): KoinApplication {
        return koinApplication
            ?: run { error("KoinApplication has not been started") }
    }

    /**
     * A second register call throws KoinAppAlreadyStartedException and leaves the first
     * application in place.
     */
    fun register(koinApplication: KoinApplication) {
        when (this.koinApplication) {
            null -> this.koinApplication = koinApplication
            else -> throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        }
    }
}
