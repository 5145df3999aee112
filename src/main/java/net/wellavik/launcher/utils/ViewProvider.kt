package net.wellavik.launcher.utils

import android.view.View

/** The root view of the activity on screen, which keyboard height measurements read. */
object ViewProvider {
    var rootView: View? = null
}
