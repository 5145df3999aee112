package net.wellavik.launcher.presentation.bralaria

import android.os.Looper
import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import net.wellavik.launcher.presentation.bralaria.ui.BralaRiaActivity
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity.IntentForResult
import stubs.server.Json
import stubs.server.LocalApiServer
import support.idleUntil
import support.pageReportsSession
import support.signInFromLauncher
import support.views
import webview.WebViewFragment
import java.time.Duration

/** The hired-vendor layer that the home opens for a couple the API stand-in knows to have booked vendors. */
@RunWith(RobolectricTestRunner::class)
class HiredVendorLayerTest {

    private val server = LocalApiServer.startShared()
    private var main: ActivityController<MainActivity>? = null
    private val rows = mutableListOf<Pair<String, Int>>()

    /** The stand-in is shared by the tests of the run: the rows this test adds go with it. */
    @After
    fun stop() {
        main?.pause()?.stop()?.destroy()
        stopKoin()
        rows.forEach { (table, id) -> server.store().table(table).delete(id) }
    }

    /** The layer's Compose nodes, each with its text (if any), after its frames have run. */
    private fun nodes(layer: BralaRiaActivity): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val root = views(layer.window.decorView).filterIsInstance<RootForTest>().single()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString("").orEmpty()

    /** Taps the clickable node around the text. */
    private fun tap(layer: BralaRiaActivity, text: String) {
        val node = generateSequence(nodes(layer).first { it.text() == text }) { it.parent }
            .first { SemanticsActions.OnClick in it.config }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aCoupleWithHiredVendorsSeesTheLayerOnTheHomeAndAVendorsLinkOpens() {
        val user = server.store().addUser("layer${System.nanoTime()}@nuptials.example", "Secret123", "Ana")
        val vendor = server.store().table("vendors").insert(Json.obj("companyName", "Golden Hour Films", "sectorName", "Videographers",
            "logo", "https://cdn0.site-a.example/vendor/golden-hour-films.png"), "id")
        val booked = server.store().table("bookedVendors").insert(Json.obj("userId", user.id, "vendorId", vendor["id"].asInt, "booked", true), "id")
        rows += listOf("vendors" to vendor["id"].asInt, "bookedVendors" to booked["id"].asInt)

        // The home starts the layer only while it is the tab shown, so the page's session report, which shows the first
        // web tab, waits until the layer has started: the home's call may come back while that tab is shown.
        val home = signInFromLauncher(user, flags = mapOf("native_homescreen_enabled" to true), pageReports = false).also { main = it }.get()

        // The log of started screens also holds the launcher's way here (onboarding, this home): the layer's start is looked for among them.
        var started: IntentForResult? = null
        idleUntil {
            generateSequence { shadowOf(home).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == BralaRiaActivity::class.java.name }?.also { started = it } != null
        }
        assertEquals(BralaRiaActivity::class.java.name, started?.intent?.component?.className)
        val layer = Robolectric.buildActivity(BralaRiaActivity::class.java, started!!.intent).setup().get()
        val shown = nodes(layer).map { it.text() }
        assertTrue(shown.toString(), shown.containsAll(listOf("How did it go?", "Your vendors", "Videographers", "Golden Hour Films", "Review my vendors", "Not now")))

        tap(layer, "Golden Hour Films")

        assertTrue(layer.isFinishing)
        pageReportsSession(home, logged = true)
        shadowOf(home).receiveResult(started!!.intent, shadowOf(layer).resultCode, shadowOf(layer).resultIntent)
        val link = "https://www.nuptials.example/my-vendors/reviews?vendor=${vendor["id"].asInt}"
        fun opened() = (home.deepNavigator.currentScreen as? WebViewFragment)?.getWebView()?.url?.replace(Regex("[?&]forceNoChat=1$"), "")
        idleUntil { opened() == link }
        assertEquals(link, opened())
    }
}
