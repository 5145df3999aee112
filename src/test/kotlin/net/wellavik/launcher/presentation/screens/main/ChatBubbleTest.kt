package net.wellavik.launcher.presentation.screens.main

import android.view.View
import android.widget.TextView
import app.webbridge.JavascriptProxy
import com.cpiz.android.bubbleview.BubbleTextView
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalApiServer
import support.idleUntil
import webview.WebViewFragment

/** A chat message the page's realtime channel delivers shows in the main screen's chat bubble. */
@RunWith(RobolectricTestRunner::class)
class ChatBubbleTest {

    private val server = LocalApiServer.startShared()

    @After
    fun stop() = stopKoin()

    @Test
    fun aMessageShowsInTheBubbleWithItsUnreadCount() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.tabLayout.tabCount > 0 }
        val page = (activity.deepNavigator.currentScreen as WebViewFragment).getWebView()!!
        val bridge = shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as JavascriptProxy

        bridge.appMessagePusher("Your planner replied", 2, 0)
        val bubble = activity.findViewById<BubbleTextView>(R.id.bubblePusher)
        idleUntil { bubble.text.isNotEmpty() }

        assertEquals("Your planner replied", bubble.text.toString())
        assertEquals(View.VISIBLE, bubble.visibility)
        val badge = activity.findViewById<TextView>(R.id.badgePusher)
        assertEquals("2", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
    }
}
