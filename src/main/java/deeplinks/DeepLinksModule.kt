package deeplinks

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the deep link handling. */
fun deepLinksModule(): Module = module {
}
