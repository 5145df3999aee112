package menu

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import app.repository.MoreMenuRepositoryImpl
import app.userdata.MoreMenuDataSourceImpl
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import kotlinx.coroutines.runBlocking
import menu.adapter.MoreMenuAdapter
import net.wellavik.launcher.R
import net.wellavik.launcher.models.MoreMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

/** The more menu as the app fetches it from the API stand-in and lists it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoreMenuTest {

    private val server = LocalApiServer.startShared()

    @Test
    fun aGuestGetsTheServedLogInAndSignUpItemsListed() {
        val httpClient = koinApplication { modules(httpClientModule()) }.koin.get<HttpClient>()
        val useCase = GetMoreMenuUseCaseImpl(
            MoreMenuRepositoryImpl(MoreMenuDataSourceImpl(httpClient, "https://www.nuptials.example/") { true })
        )

        val menu = runBlocking { useCase.getMoreMenu(true, MoreMenu::class) }

        assertFalse(menu.user.isLogged())
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val adapter = MoreMenuAdapter(context, menu.menu!!.toMutableList())
        val anchors = (0 until adapter.groupCount).map {
            adapter.getGroupView(it, false, null, FrameLayout(context)).findViewById<TextView>(R.id.menuItemAnchor).text.toString()
        }
        assertEquals(listOf("Log in", "Sign up"), anchors)
        assertEquals("https://www.nuptials.example/users-login.php", menu.menu!!.first().link)
    }
}
