package tracking

import di2.vendorModule
import org.koin.core.module.Module

/** Koin definitions of the app's own tracking: the internal trackings' repository and service, sent to [rootUrl] while [isInternetAvailable]. */
fun trackingModule(rootUrl: String, isInternetAvailable: () -> Boolean): Module = vendorModule(rootUrl, isInternetAvailable)
