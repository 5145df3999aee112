/*
 * Tests the app's start as Robolectric runs it from the manifest: where the splash leads on a
 * first run, on a later run and when the remote minimum version is above the app's, how a web link
 * and a push reach MainActivity with a URL extra, how a new push token registers the device, and
 * how a failed HTTP call gets reported. openedBySplash polls for the splash's first started
 * activity; other tests read started intents and notifications through Robolectric shadows and the
 * local API server's store. stop resets Koin after each test.
 */
package net.wellavik.launcher

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.notifications.PushNotificationsManager
import events.SharedEvents
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.launcher.utils.MyFirebaseMessagingService
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Call
import retrofit2.http.GET
import okhttp3.ResponseBody
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import reporting.ReportedApiError
import stubs.server.LocalApiServer
import support.texts

/** The app's start as its host runs it: the manifest's Application, the splash and where it leads. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val server = LocalApiServer.startShared()
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun stop() = stopKoin()

    private fun openedBySplash(): Intent {
        // setup runs the splash through create, start and resume with a MAIN intent.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Up to 300 tries with a 20 ms sleep each, about 6 s of waiting in all, idling the main
        // looper between tries.
        repeat(300) {
            // peek leaves the intent in the started-activity queue; return is a non-local return
            // from openedBySplash, which the inline repeat allows.
            shadowOf(splash).peekNextStartedActivity()?.let { return it }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        error("the splash opened no screen")
    }

    @Test
    fun firstRunLeadsToOnboarding() {
        assertEquals(OnBoardingActivity::class.java.name, openedBySplash().component?.className)
    }

    @Test
    fun laterRunLeadsToTheMainScreen() {
        // With this preference set, the splash skips onboarding; \$ keeps Kotlin from treating
        // $Show as a template, so the key holds a literal dollar sign.
        app.getKoin().get<PreferencesProvider>().putBoolean(key = "TutorialActivity\$Show", value = true)

        assertEquals(MainActivity::class.java.name, openedBySplash().component?.className)
    }

    @Test
    fun appOlderThanTheRemoteMinimumShowsTheUpgradeLayer() {
        // The remote config is fetched only on a device with Play services.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        val store = "https://store.example/apps/planner"
        // Publishes a remote minimum version above the app's own, which the splash answers with
        // the upgrade layer.
        FirebaseRemoteConfig.publish(mapOf(
            "upgrade_minimum_version" to "9.0.0", "upgrade_screen_title" to "A new version is out",
            "upgrade_screen_action_title" to "Update", "upgrade_screen_appstore_url" to store,
        ))

        val opened = openedBySplash()
        assertEquals(UpgradeLayerActivity::class.java.name, opened.component?.className)
        // Started intents share one queue in Robolectric; the splash's intent, only peeked above,
        // is removed here so the layer's nextStartedActivity below returns the store intent.
        shadowOf(app).nextStartedActivity

        // The layer is built from the intent the splash sent, so it gets the same extras.
        val layer = Robolectric.buildActivity(UpgradeLayerActivity::class.java, opened).setup().get()
        val shown = texts(layer.window.decorView)
        // Kotlin's assert only checks when JVM assertions are enabled; the lambda gives the shown
        // texts as the failure message.
        assert("A new version is out" in shown && "Update" in shown) { shown }
        // A tap counts once the screen has been shown for a second.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        layer.findViewById<android.view.View>(R.id.upgrade_action).performClick()
        val toStore = shadowOf(layer).nextStartedActivity
        // The action opens the configured store URL with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, toStore.action)
        assertEquals(store, toStore.dataString)
    }

    @Test
    fun deepLinkReachesTheMainScreenAsItsUrl() {
        val url = "https://www.nuptials.example/wedding-planner/checklist"
        // setPackage limits resolution to this app's own manifest filters.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName)
        // resolveActivity gives the activity whose filter takes the URL; !! fails the test if none
        // does.
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo.name
        assertEquals(DeepLinkActivity::class.java.name, target)

        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, view).setup().get()

        // DeepLinkActivity forwards to MainActivity, passing the whole URL in the "URL" extra.
        val opened = shadowOf(link).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals(url, opened.getStringExtra("URL"))
    }

    @Test
    fun pushWithAUrlBuildsTheNotificationThatOpensIt() {
        val url = "https://www.nuptials.example/wedding-planner/guests"
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)

        service.onMessageReceived(RemoteMessage(mapOf("title" to "Guests", "message" to "Two guests replied", "U" to url)))

        // single: exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The intent the notification's PendingIntent was built with.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        assertEquals(url, opens.getStringExtra("URL"))
    }

    @Test
    fun pushWithNothingToShowPostsNoNotification() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)

        service.onMessageReceived(RemoteMessage(emptyMap()))

        // A message with no data posts nothing.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun newPushTokenRegistersTheDevice() {
        val pushApp = FirebaseApp.getInstance(PushNotificationsManager.getPushTag())
        val token = FirebaseInstanceId.getInstance(pushApp).instanceId.result.token

        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken(token)

        // Up to 100 tries: each idles the main looper, then checks whether the server has a device
        // for the token, sleeping 50 ms on a miss; the result is null if none appears.
        val device = (1..100).firstNotNullOfOrNull {
            ShadowLooper.idleMainLooper()
            server.store().device(token) ?: run { Thread.sleep(50); null }
        }
        assertEquals("8.23.2", device?.version)
    }

    /**
     * A Retrofit interface whose only GET path the local server answers with 404.
     */
    private interface MissingApi {
        @GET("no/such/page")
        fun page(): Call<ResponseBody>
    }

    @Test
    fun failedCallIsReportedByTheHttpListener() {
        val before = FirebaseCrashlytics.getInstance().recordedExceptions.size
        val client = app.getKoin().get<HttpClient>()
        val api = client.create(MissingApi::class.java, "https://api.nuptials.example/")

        var call: Result<Int>? = null
        // The blocking call runs on a separate thread joined right away; runCatching keeps any
        // exception so getOrThrow rethrows it on the test thread.
        Thread { call = runCatching { api.page().execute().code() } }.apply { start() }.join()
        val code = call!!.getOrThrow()
        // Lets work posted to the main looper run before the checks.
        ShadowLooper.idleMainLooper()

        assertEquals(404, code)
        // drop(before) looks only at exceptions recorded during this test; exactly one of them is
        // a ReportedApiError, and its JSON names the failed path.
        val report = FirebaseCrashlytics.getInstance().recordedExceptions.drop(before).filterIsInstance<ReportedApiError>().single()
        assert(report.json.contains("no/such/page"))
        // The failure also shows up as a value on the shared HTTP error events.
        assertNotNull(app.getKoin().get<SharedEvents>().httpErrorEvents().value)
    }
}
