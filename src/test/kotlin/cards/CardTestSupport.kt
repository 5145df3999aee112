package cards

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalApiServer

/** What the hand-built card tests share: Koin, a signed-in user of the stand-in, laying out and tapping a card's views. */
object CardTestSupport {
    const val API = "https://api.nuptials.example/app_users/2.5/"

    /** Koin with the HTTP client and tracking modules the cards' use cases and view models read. */
    fun startKoin(): Koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(httpClientModule(), libTrackingModule(emptyList(), debugEventTrack = false))
    }.koin

    fun signIn(server: LocalApiServer, httpClient: HttpClient): Int = support.signIn(server, httpClient).id

    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 2000, view.measuredHeight)
    }

    /** A finger down and up, as the cards' tap animation listens for. */
    fun tap(view: View) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
