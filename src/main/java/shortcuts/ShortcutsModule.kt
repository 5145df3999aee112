package shortcuts

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the app shortcuts. */
fun shortcutsModule(): Module = module {
}
