package support

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.Json
import stubs.server.LocalApiServer
import webview.WebViewFragment

/**
 * The app as it starts for a signed-in couple whose home serves the given cards (the stand-in's
 * profile "homeCards"): the main screen on its native home tab. A test calls [stop] in its @After.
 */
class HomeCards {
    val server: LocalApiServer = LocalApiServer.startShared()
    val koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()
    var userId = 0
        private set
    lateinit var home: View
        private set
    private var screen: ActivityController<MainActivity>? = null
    val activity: MainActivity get() = screen!!.get()

    /**
     * Signs Ana in through the log-in form, lets [rows] add her data to the stand-in, and opens the main screen with [cards] (else the stand-in's own) on its native or legacy home, with [flags] also on. With [again], once the page has told the app of the sign-in, the app is
     * closed and opened again from the splash with [launch] (the launcher's intent unless given), and that main screen is the one shown;
     * else the main screen that the form opened is.
     */
    fun open(vararg cards: String, nativeHome: Boolean = true, flags: Map<String, Any> = emptyMap(), launch: Intent = Intent(Intent.ACTION_MAIN), again: Boolean = true, rows: (Int) -> Unit = {}): HomeCards {
        val user = newUser(server, "Ana Maria")
        userId = user.id
        if (cards.isNotEmpty()) server.store().user(user.id).profile.add("homeCards", Json.arr(cards.toList()))
        rows(user.id)
        val activity = signInFromLauncher(user, flags = mapOf("native_homescreen_enabled" to nativeHome) + flags, pageReports = false, again = launch.takeIf { again })
            .also { screen = it }.get()
        home = (activity.deepNavigator.getRootScreenOfTab(0) as Fragment).requireView()
        return this
    }

    /** Waits until the home shows [text]. */
    fun shows(text: String) {
        idleUntil { text in texts(home) }
        assertTrue("\"$text\" not in ${texts(home)}", text in texts(home))
    }

    /** The URL of the page the main screen shows now, if a page, without the app's own forceNoChat mark. */
    fun opened(): String? = (activity.deepNavigator.currentScreen as? WebViewFragment)?.getWebView()?.url
        ?.replace(Regex("[?&]forceNoChat=1$"), "")

    /** Waits until the main screen has opened [url]. */
    fun opens(url: String) {
        idleUntil { opened() == url }
        assertTrue("opened ${opened() ?: activity.deepNavigator.currentScreen}, not $url", opened() == url)
    }

    /** The last view on the home with this id. */
    fun view(id: Int): View = views(home).last { it.id == id }

    /** The main screen goes before Koin does, so an answer that arrives late finds no screen to lay out in the next test. */
    fun stop() {
        screen?.pause()?.stop()?.destroy()
        stopKoin()
    }
}

/** A finger down and up, as the cards' tap animation listens for. */
fun touch(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
