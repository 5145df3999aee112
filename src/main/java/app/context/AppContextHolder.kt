package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

/** Holds a reference to the current Context and notifies listeners when it changes */
class AppContextHolder {
    /**
     * Listeners can be added or removed during notification; duplicate listeners are stored once.
     */
    private val listeners = CopyOnWriteArraySet<AppContextListener>()

    /**
     * Volatile so other threads see the latest set or cleared context.
     */
    @Volatile
    private var context: Context? = null

    /** Notifies the listener right away if a context is already set. */
    fun addListener(listener: AppContextListener) {
        context?.let { listener.onContextChanged(it) }
        listeners.add(listener)
    }

    /**
     * Listeners are not notified on clear.
     */
    fun clearContext() {
        context = null
    }

    fun setContext(newContext: Context) {
        context = newContext
        listeners.forEach { it.onContextChanged(newContext) }
    }

    /** Gets current context or null */
    fun getContext(): Context? = context

    fun removeListener(listener: AppContextListener) {
        listeners.remove(listener)
    }
}
