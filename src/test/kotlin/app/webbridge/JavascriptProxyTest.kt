/*
 * Follows a page's call through the web bridge. The proxy is registered on a WebView under the
 * name pages use and then fetched back from the shadow. Its showSnackBar call is expected to post
 * a JSON event on SharedEvents. A plain Application is used, so each collaborator is built here by
 * hand.
 */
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
 * A tab's page calls the bridge registered on its web view; a snack bar it asks for is posted to the app.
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
        // Reading the proxy back from the shadow WebView confirms it was registered under that
        // name. The test then calls it as the page would.
        return shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy
    }

    @Test
    fun snackBarAskedByThePageIsPostedAsJson() {
        pageProxy().showSnackBar("Saved", "https://example.org/a")
        // The event is read only after the main looper runs, so anything the proxy posted to the
        // main thread has been delivered.
        ShadowLooper.idleMainLooper()

        val json = JSONObject(sharedEvents.showSnackBarEvent.value!!.content)
        assertEquals("Saved", json.getString("text"))
        // The page gave no type, and the posted JSON carries "default".
        assertEquals("default", json.getString("type"))
    }
}
