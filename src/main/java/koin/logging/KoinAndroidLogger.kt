package koin.logging

import android.util.Log
import app.logging.LogLevel
import app.logging.Logger

internal class KoinAndroidLogger(level: LogLevel) : Logger(level) {
    override fun log(level: LogLevel, msg: String) {
        // The message goes out only when the set level is at or below the level passed in.
        if (this.level <= level) {
            logToAndroid(level, msg)
        }
    }

    fun logToAndroid(level: LogLevel, msg: String) {
        // The Android priority is chosen from the message's level. Any other value writes nothing.
        when (level) {
            LogLevel.DEBUG -> Log.d("[Koin]", msg)
            LogLevel.INFO -> Log.i("[Koin]", msg)
            LogLevel.ERROR -> Log.e("[Koin]", msg)
            else -> {}
        }
    }
}
