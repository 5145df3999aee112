package koin.logging

import android.util.Log
import app.logging.b_2
import app.logging.c_2

internal class KoinAndroidLogger(level: b_2) : c_2(level) {
    override fun f(level: b_2, msg: String) {
        // The message goes out only when c() is at or below the level passed in.
        if (c() <= level) {
            logToAndroid(msg)
        }
    }

    fun logToAndroid(msg: String) {
        // The Android priority is chosen from c(). Any other value writes nothing.
        when (c()) {
            b_2.DEBUG -> Log.d("[Koin]", msg)
            b_2.INFO -> Log.i("[Koin]", msg)
            b_2.ERROR -> Log.e("[Koin]", msg)
            else -> {}
        }
    }
}
