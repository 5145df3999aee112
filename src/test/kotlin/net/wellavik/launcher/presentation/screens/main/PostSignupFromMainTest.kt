package net.wellavik.launcher.presentation.screens.main

import android.app.Activity
import android.content.Intent
import app.webbridge.JavascriptProxy
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import postsignup.PostSignupStrings
import stubs.server.LocalApiServer
import support.idleUntil
import webview.WebViewFragment

/** The page asks for the post-signup layer; the item chosen there opens in the main screen. */
@RunWith(RobolectricTestRunner::class)
class PostSignupFromMainTest {

    private val server = LocalApiServer.startShared()

    @After
    fun stop() = stopKoin()

    @Test
    fun theLayerOpensWithThePageStringsAndTheChosenItemOpens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.tabLayout.tabCount > 0 }
        val fragment = activity.deepNavigator.currentScreen as WebViewFragment
        val bridge = shadowOf(fragment.getWebView()!!).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy

        bridge.showPostSignupLayer("""{"layerTitle":"Welcome","layerSubtitle":"Where to start","layerAction":"Go",
            "itemVendorsTitle":"Vendors","itemVendorsSubtitle":"Find them","itemVendorsAction":"https://www.nuptials.example/vendors",
            "itemWebsiteTitle":"Website","itemWebsiteSubtitle":"Build it","itemWebsiteAction":"https://www.nuptials.example/website",
            "itemInvitationsTitle":"Invitations","itemInvitationsSubtitle":"Send them","itemInvitationsAction":"https://www.nuptials.example/invitations"}""")
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PostSignupActivity::class.java.name, started.intent.component?.className)
        assertEquals("Welcome", (started.intent.getSerializableExtra("postSignupConfig") as PostSignupStrings).layerTitle)

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("itemUrl", "https://www.nuptials.example/website"))
        val opened = { (activity.deepNavigator.currentScreen as WebViewFragment).getWebView()?.url }
        idleUntil { opened() == "https://www.nuptials.example/website?forceNoChat=1" }

        assertEquals("https://www.nuptials.example/website?forceNoChat=1", opened())
    }
}
