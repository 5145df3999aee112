package app.website.viewmodel

import android.app.Application
import app.userdata.SignedInAccount
import app.website.model.ValneViaResult
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import guests.guestsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import website.websiteModule

/** Creating the wedding website through the view model the website module registers, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeddingWebsiteTest {

    private val account = SignedInAccount(LocalApiServer.startShared(), "paula.website@mail.example")

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theWebsiteIsCreatedUnderTheCouplesNames() {
        loadKoinModules(listOf(libPreferencesModule, guestsModule("https://api.nuptials.example/app_users/2.5/") { true }, websiteModule(account.serverConfig.siteUrl()) { true }))
        val viewModel = account.koin.get<WebsiteViewModel>()
        viewModel.setTitle("Paula and Marc")
        viewModel.setUrl(account.serverConfig.siteUrl())

        viewModel.fetchWebsite()

        val created = account.await { ((viewModel.getViewState().value as? ViewState.Content<*>)?.value as? ValneViaResult.Success)?.website }
        assertEquals("https://www.nuptials.example/web/paula-and-marc", created.url)
        assertEquals(created.websiteId, account.server.store().table("weddingWebsites").all().single { it.get("userId").asInt == account.user.id }.get("websiteId").asLong)
    }
}
