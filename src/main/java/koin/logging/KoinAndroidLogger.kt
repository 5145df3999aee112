package koin.logging

import android.util.Log
import app.logging.LogLevel as b_2
import app.logging.Logger as c_2

internal class KoinAndroidLogger(level: b_2) : c_2(level) {
    override fun log(level: b_2, msg: String) {
        // The message goes out only when the set level is at or below the level passed in.
        if (this.level <= level) {
            logToAndroid(level, msg)
        }
    }

    fun logToAndroid(level: b_2, msg: String) {
        // The Android priority is chosen from the message's level. Any other value writes nothing.
        when (level) {
            b_2.DEBUG -> Log.d("[Koin]", msg)
            b_2.INFO -> Log.i("[Koin]", msg)
            b_2.ERROR -> Log.e("[Koin]", msg)
            else -> {}
        }
    }
}
