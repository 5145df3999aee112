package inbox

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the inbox. */
fun inboxModule(apiUrl: String, bpApiUrl: String, isInternetAvailable: () -> Boolean): Module = module {
    includes(app.inbox.di.inboxModule)
}
