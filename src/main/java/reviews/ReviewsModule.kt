package reviews

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the vendor reviews. */
fun reviewsModule(preferencesName: String, isEnabled: Lazy<Boolean>): Module = module {
}
