package app.fensatix

import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.WeakHashMap
import o9.b_2
import o9.c_2
import w8.f0_2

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

        if (f0_2.p()) {
            b_2.c(e)
            c_2.a_2.b(e, c_2.c_3.FensaTix).g()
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
