package website

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the wedding website. */
fun websiteModule(siteUrl: String, isInternetAvailable: () -> Boolean): Module = module {
}
