package launcher

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the launcher. */
fun launcherModule(): Module = module {
}
