package navigation

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the navigation between screens. */
fun navigationModule(): Module = module {
}
