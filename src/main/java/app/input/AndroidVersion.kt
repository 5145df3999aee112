package app.input

import android.os.Build

/**
 * True on API level 33 (TIRAMISU) and above.
 */
object AndroidVersion {
    fun isAndroid13OrNewer(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
