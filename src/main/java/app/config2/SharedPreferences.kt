/*
 * Gives any Context the app's default SharedPreferences through AndroidX PreferenceManager.
 */
package app.config2

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

fun Context.getSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
