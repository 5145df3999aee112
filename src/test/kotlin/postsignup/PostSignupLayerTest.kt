package postsignup

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Serializable
import java.time.Duration

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class PostSignupLayerTest {

    /** Records the GA scripts the layer hands to the tracking web view. */
    private val scripts = mutableListOf<String>()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun choosingAnItemHandsItsUrlBackToTheCaller() {
        startKoin {
            modules(module {
                single<AnalyticsUtils> {
                    object : AnalyticsUtils {
                        override fun track(event: String, properties: Map<String, Serializable>?) = Unit
                        override fun reloadTrackingWebView() = Unit
                        override fun getTrackingWebViewUserAgent() = ""
                        override fun trackInWebView(javascript: String, callback: ((result: String) -> Unit)?) {
                            scripts += javascript
                        }
                        override fun loadTrackingWebView(url: String, headers: Map<String, String>, userAgent: String?, onPageFinished: (() -> Unit)?) = Unit
                    }
                }
            })
        }
        val strings = PostSignupStrings(
            layerTitle = "Welcome", layerSubtitle = "Where to start", layerAction = "Go",
            itemVendorsTitle = "Vendors", itemVendorsSubtitle = "Find them", itemVendorsAction = "https://www.nuptials.example/vendors",
            itemWebsiteTitle = "Website", itemWebsiteSubtitle = "Build it", itemWebsiteAction = "https://www.nuptials.example/website",
            itemInvitationsTitle = "Invitations", itemInvitationsSubtitle = "Send them", itemInvitationsAction = "https://www.nuptials.example/invitations",
        )
        val contract = PostSignupContract()
        val intent = contract.createIntent(RuntimeEnvironment.getApplication(), PostSignupInput(false, strings))
        val activity = Robolectric.buildActivity(PostSignupActivity::class.java, intent).setup().get()

        assertEquals("Welcome", activity.findViewById<TextView>(R.id.layerTitle).text)
        val list = activity.findViewById<RecyclerView>(R.id.linksList)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.childCount)
        // The rows ignore taps within a second of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        list.getChildAt(1).performClick()

        val shadow = shadowOf(activity)
        assertTrue(activity.isFinishing)
        val result = contract.parseResult(shadow.resultCode, shadow.resultIntent)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("https://www.nuptials.example/website", result?.itemUrl)
        assertEquals(
            listOf("ga_trackEventAll('PlanningToolsAuthed', 'a-click', 'd-mobile_app+s-user_onboarding+o-step1+dt-wws+native', 0, 1);"),
            scripts
        )
    }
}
