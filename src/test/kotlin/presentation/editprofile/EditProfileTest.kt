package presentation.editprofile

import android.app.Application
import app.userdata.SignedInAccount
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import onboarding.error.OnboardingState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import java.net.URL

/** Editing the wedding info through the edit profile view model and the app's use cases, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditProfileTest {

    private val account = SignedInAccount(LocalApiServer.startShared(), "nora.profile@mail.example")
    private val viewModel = with(account.koin) {
        EditProfileViewModelV2(get(), get(), get(), get(), get(), true)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun awaitContent(expected: OnboardingState) =
        account.await { (viewModel.viewState.value as? ViewState.Content<*>)?.value?.takeIf { it == expected } }

    @Test
    fun theWeddingDateAndCityAreKeptAndShown() {
        URL("https://api.nuptials.example/app_users/2.5/countries/all").readText()
        val seville = account.server.store().table("cities").all().first { it.get("desc").asString == "Seville" }.get("id").asInt

        viewModel.saveUserProfile(SaveUserProfileV2Input(weddingDate = 1_790_000_000L, cityId = seville, regionId = 3))
        awaitContent(OnboardingState.Loaded)

        viewModel.fetchUserProfile()
        awaitContent(OnboardingState.Loading)
        val profile = viewModel.userProfile!!
        assertEquals(1_790_000_000L, profile.weddingDate)
        assertEquals("Seville", profile.cityName)
        assertEquals("nora.profile", profile.fullName)
    }
}
