package app.context

import android.content.Context

/**
 * Told each time AppContextHolder gets a new context.
 */
fun interface AppContextListener {
    fun onContextChanged(context: Context)
}
