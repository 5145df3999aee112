package media

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the media (gallery, video) screens. */
fun mediaModule(): Module = module {
}
