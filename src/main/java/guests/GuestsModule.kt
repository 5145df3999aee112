package guests

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the guest list. */
fun guestsModule(apiUrl: String, isInternetAvailable: () -> Boolean): Module = module {
}
