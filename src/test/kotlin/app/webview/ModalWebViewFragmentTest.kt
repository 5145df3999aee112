package app.webview

import android.app.Application
import android.util.Base64
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import events.SharedEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The modal web view loads the URL it is given and answers its page's bridge calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModalWebViewFragmentTest {

    private val sharedEvents = SharedEvents()

    @Before
    fun startDependencies() {
        // The definitions the app's modules give the modal (di/AppModule, app/di4, app/vendors2).
        startKoin {
            modules(module {
                single { sharedEvents }
                single(named("isNativeInboxPelraNixBannerEnabled")) { true }
                single(named("javascriptLogTag")) { "JavascriptProxy" }
                single(named("javascriptProxyName")) { "androidAppUsersProxy" }
                factory { (onMessage: (String, String?) -> Unit, onClose: () -> Unit) -> JavascriptBridge(onMessage, onClose) }
            })
        }
    }

    @After
    fun stopDependencies() = stopKoin()

    @Test
    fun loadsItsUrlAndAnswersThePage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val url = "https://www.example.org/emp-Form.php?id=7"
        val fragment = ModalWebViewFragment.newInstance(url)
        fragment.show(activity.supportFragmentManager, "modal")
        ShadowLooper.idleMainLooper()

        val webView = fragment.requireView().findViewById<WebView>(net.wellavik.launcher.R.id.webView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        val page = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as JavascriptBridge
        page.showToast(Base64.encodeToString("Message sent".toByteArray(), Base64.DEFAULT), "inboxMessagesVendorsSent")
        page.pageClosed()
        ShadowLooper.idleMainLooper()

        assertEquals("Message sent", sharedEvents.toastEvent.value!!.content.message)
        assertTrue(sharedEvents.toastEvent.value!!.content.isGravityTop)
        assertTrue(sharedEvents.pageClosedEvent.value!!.content)
    }
}
