package community

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the community. */
fun communityModule(getLanguage: () -> String): Module = module {
}
