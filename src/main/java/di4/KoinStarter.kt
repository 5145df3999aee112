/*
 * Creates a KoinApplication and registers it with KoinHolder before running the declaration and
 * creating eager instances.
 */
package di4

import org.koin.core.KoinApplication

object KoinStarter {
    fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication {
        val koinApplication = KoinApplication.init()
        // Registering first makes a repeated start throw before any declaration runs.
        KoinHolder.register(koinApplication)
        koinApplication.appDeclaration()
        koinApplication.createEagerInstances()
        return koinApplication
    }
}
