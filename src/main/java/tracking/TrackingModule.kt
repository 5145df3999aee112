package tracking

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the app's own tracking. */
fun trackingModule(): Module = module {
}
