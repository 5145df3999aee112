package net.wellavik.launcher.utils

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.userdata.SignedInAccount
import app.webimage.WebImageUploader
import com.bravatec.android.lib.android.network.NetworkManagerImpl
import com.bravatec.android.lib.tracking.di.libTrackingModule
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import java.io.File

/** A photo a page asks for (e.g. the avatar) is uploaded through the app's uploader to the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoUploadTest {

    private val account = SignedInAccount(LocalApiServer.startShared(), "olga.photos@mail.example")

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theLoadedPhotoIsUploadedForThePagesTarget() {
        loadKoinModules(libTrackingModule())
        val context = RuntimeEnvironment.getApplication()
        val picked = File(context.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val uploads = account.server.store().table("uploads")
        val before = uploads.size()
        val target = UploadTarget(
            context, account.koin.get<WebImageUploader>(), "avatar", null, "uploadStart('${account.user.id}')", null,
            Uri.fromFile(picked), account.koin.get<AnalyticsUtils>(), NetworkManagerImpl(null, null),
        )

        target.onResourceReady(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }, null)

        account.await { uploads.size().takeIf { it > before } }
        val row = uploads.all().last()
        assertEquals("avatar", row.get("type").asString)
        assertEquals(account.user.id.toString(), row.get("targetId").asString)
    }
}
