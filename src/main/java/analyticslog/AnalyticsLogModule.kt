package analyticslog

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the analytics log screen. */
fun analyticsLogModule(): Module = module {
}
