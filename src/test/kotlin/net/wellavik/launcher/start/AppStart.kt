package net.wellavik.launcher.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as its host does: Robolectric creates the Application that the manifest names,
 * then this launches the launcher activity (or, given `-Dstart.url=URL`, the activity that takes
 * that VIEW intent, as `am start -d URL` would), follows each activity the app starts, lets the main
 * looper run, writes a PNG of each screen to target/screens/ and prints the texts shown.
 *
 * Run: see README ("Start the app"). Not a test of its own: surefire's name patterns skip it.
 * The local API stand-in is started first, so the app's calls reach it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // Started inside the test's sandbox, as the tests start it, so that its TLS shares the
        // security providers Robolectric installs for the app.
        stubs.server.LocalApiServer.startShared()
        val context = RuntimeEnvironment.getApplication()
        val url = System.getProperty("start.url")?.takeIf { it.isNotBlank() }
        var intent: Intent? = if (url == null) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName)
        }
        val out = File("target/screens").apply { mkdirs() }
        var step = 0
        while (intent != null && step < MAX_SCREENS) {
            val component = intent.component
                ?: context.packageManager.resolveActivity(intent, 0)?.activityInfo?.let {
                    android.content.ComponentName(it.packageName, it.name)
                }
                ?: error("No activity takes $intent")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<out Activity>
            val controller = Robolectric.buildActivity(type, intent.setComponent(component)).setup()
            ShadowLooper.idleMainLooper()
            val activity = controller.get()
            step++
            val root = activity.window.decorView
            val png = File(out, "%02d-%s.png".format(step, type.simpleName))
            snapshot(root, png)
            println("== screen $step: ${type.name} -> $png")
            texts(root).forEach { println("   $it") }
            intent = nextStarted(activity)
        }
    }

    /** The next screen the activity starts; the splash starts it after its background calls. */
    private fun nextStarted(activity: Activity): Intent? {
        repeat(WAIT_STEPS) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return null
    }

    private fun snapshot(view: View, file: File) {
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private const val MAX_SCREENS = 8
        private const val WAIT_STEPS = 300

        /**
         * The run's settings are JVM options read at start (the hosts file that points the app's
         * hosts at the local API stand-in, the native key libraries' folder), so under
         * `mvn exec:java` this starts a JVM of its own with them, on the same class path.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            if (System.getProperty("jdk.net.hosts.file") == null) {
                val classPath = (Thread.currentThread().contextClassLoader as? java.net.URLClassLoader)
                    ?.urLs?.joinToString(File.pathSeparator) { File(it.toURI()).path }
                    ?: System.getProperty("java.class.path")
                val java = File(System.getProperty("java.home"), "bin/java").path
                val command = listOf(
                    java, "-cp", classPath, "-Xmx4g",
                    "-Djdk.net.hosts.file=" + File("stubs/hosts").absolutePath,
                    "-Djava.library.path=" + File("target/native").absolutePath,
                    AppStart::class.java.name,
                ) + args.ifEmpty { listOfNotNull(System.getProperty("start.url")).toTypedArray() }
                System.exit(ProcessBuilder(command).inheritIO().start().waitFor())
            }
            args.firstOrNull()?.let { System.setProperty("start.url", it) }
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
