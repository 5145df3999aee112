package reviews

import android.os.Build
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.getCapitalize
import com.bravatec.android.lib.android.extensions.getDeviceName
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import reviews.feedback.GiveFeedbackViewModel
import session.UserSession
import torrario.RatingPrompt
import torrario.TorraRioRater

/**
 * Koin definitions of the reviews: the happy-moment (TorraRio) rating prompt, its counters kept in
 * the preferences file, and the feedback sheet's view model, which sends as the session's user.
 */
fun reviewsModule(preferencesName: String, isEnabled: Lazy<Boolean>): Module = module {
    single<RatingPrompt> { TorraRioRater(androidContext(), get(), preferencesName) }
    viewModel {
        val user = get<UserSession>().user
        GiveFeedbackViewModel(get(), user.userId.orEmpty(), androidContext().getAppVersion(), Build.VERSION.RELEASE,
            getDeviceName().getCapitalize(), user.deviceToken.orEmpty())
    }
}
