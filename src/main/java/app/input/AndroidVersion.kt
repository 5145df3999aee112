package app.input

import android.os.Build

/**
 * True on API level 33 (TIRAMISU) and above.
 */
fun isAndroid13OrNewer(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

/** The same check, as the callers that name it through AndroidVersion read it. */
object AndroidVersion {
    fun isAndroid13OrNewer(): Boolean = app.input.isAndroid13OrNewer()
}
