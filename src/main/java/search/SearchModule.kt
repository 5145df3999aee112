package search

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the vendor search. */
fun searchModule(apiUrl: String, bpApiUrl: String, isInternetAvailable: () -> Boolean): Module = module {
    // The vendor search dialog's view model and result list.
    includes(app.di3.module)
}
