package reviews

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import torrario.RatingPrompt
import torrario.TorraRioRater

/** Koin definitions of the reviews: the happy-moment (TorraRio) rating prompt, its counters kept in the preferences file. */
fun reviewsModule(preferencesName: String, isEnabled: Lazy<Boolean>): Module = module {
    single<RatingPrompt> { TorraRioRater(androidContext(), get(), preferencesName) }
}
