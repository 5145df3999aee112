package app.webbridge

import android.app.Application
import android.webkit.WebView
import chat.bot.BotStatusStoreImpl
import com.bravatec.android.lib.preferences.providers.PreferencesProviderImpl
import events.SharedEvents
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * A tab's page calls the bridge registered on its web view; each kind of call reaches its handler.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JavascriptProxyTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val sharedEvents = SharedEvents()
    private val store = BotStatusStoreImpl(PreferencesProviderImpl(context), { "guid" }, "botCanBeShown")
    private val proxy = JavascriptProxy(context, 2, sharedEvents, store)

    private fun pageProxy(): JavascriptProxy {
        val webView = WebView(context)
        webView.addJavascriptInterface(proxy, "androidAppUsersProxy")
        return shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy
    }

    @Test
    fun eachKindOfPageCallReachesItsHandler() {
        val calls = mutableListOf<String>()
        proxy.onLoginRequested = { calls += "login:$it" }
        proxy.onShare = { properties, layer -> calls += "share:$properties,$layer" }
        proxy.onOpenConsent = { calls += "consent:$it" }
        proxy.onGallery = { path, max -> calls += "gallery:$path,$max" }
        proxy.onImportContacts = { calls += "contacts:$it" }
        proxy.onUpload = { method, url, file -> calls += "upload:$method,$url,$file" }
        proxy.onGeolocate = { calls += "geolocate" }
        proxy.onUpdateChecklist = { id, done -> calls += "checklist:$id,$done" }

        val page = pageProxy()
        page.openLogin("menu")
        page.appShare("{\"url\":\"x\"}", "tools")
        page.openConsent("banner")
        page.appGallery("/album", "5")
        page.appImportContacts()
        page.uploader("POST", "/uploaders/appUploader.php", "photo.jpg")
        page.geolocate()
        page.updateChecklist("42", true)

        assertEquals(
            listOf(
                "login:menu", "share:{\"url\":\"x\"},tools", "consent:banner", "gallery:/album,5",
                "contacts:null", "upload:POST,/uploaders/appUploader.php,photo.jpg", "geolocate", "checklist:42,true"
            ),
            calls
        )
        assertEquals("JavascriptProxy-WebViewFragment-tab2", proxy.proxyName)
    }

    @Test
    fun snackBarAskedByThePageIsPostedAsJson() {
        pageProxy().showSnackBar("Saved", "https://example.org/a")
        ShadowLooper.idleMainLooper()

        val json = JSONObject(sharedEvents.showSnackBarEvent.value!!.content)
        assertEquals("Saved", json.getString("text"))
        assertEquals("default", json.getString("type"))
    }
}
