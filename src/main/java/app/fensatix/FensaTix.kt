package app.fensatix

import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.WeakHashMap
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData

/**
 * A copy of the Facebook SDK's CrashShieldHandler, which the app calls instead; under the SDK's
 * name it would clash with the SDK's class.
 */
object FensaTix {

    private var enabled = false

    /**
     * Weak keys mean shielding an object doesn't keep it alive, and it leaves the set once
     * collected.
     */
    private val shieldedObjects = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())

    @JvmStatic
    fun isShielded(o: Any) = shieldedObjects.contains(o)

    @JvmStatic
    fun enable() { enabled = true }

    @JvmStatic
    fun shield(e: Throwable?, o: Any) {
        // Until enable() is called, nothing is recorded or reported.
        if (!enabled) return

        shieldedObjects.add(o)

        if (FacebookSdk.isInitialized()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }

        rethrowOnMainThread(e)
    }

    // Always off, so the main-thread rethrow never runs
    @JvmStatic
    fun isRethrowEnabled() = false

    @JvmStatic
    fun rethrowOnMainThread(e: Throwable?) {
        if (isRethrowEnabled()) {
            Handler(Looper.getMainLooper()).post { throw RuntimeException(e) }
        }
    }
}
