/*
 * Stores nullable long settings by key in a private shared-preferences file, where a missing key
 * stands for null.
 */
package app.config

import android.content.Context

/**
 * Keeps the values in the app's "app_config" shared preferences.
 */
class ScopedConfig(context: Context) : ConfigRepository {
    private val preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    /**
     * The 0L default is never returned here, since contains is checked first.
     */
    override fun getLong(key: String): Long? =
        if (preferences.contains(key)) preferences.getLong(key, 0L) else null

    override fun putLong(key: String, value: Long?) {
        // A null value removes the key, so getLong then returns null; apply writes in the
        // background.
        preferences.edit().apply { if (value == null) remove(key) else putLong(key, value) }.apply()
    }
}
