/*
 * Returns the device's android_id value from Settings.Secure, read through the activity's content
 * resolver on every call.
 */
package net.wellavik.launcher.presentation.screens.main

import android.provider.Settings

class AndroidIdGetter(private val activity: MainActivity) : Function0<String> {
    override fun invoke(): String {
        return Settings.Secure.getString(activity.contentResolver, "android_id")
    }
}
