/*
 * Implements PreferencesProvider over Android SharedPreferences, choosing the default file or a
 * private named file on each call. Reads go through getPreferencesIfContains, so a missing or
 * empty key yields the caller's default. Writes open an editor only for non-empty keys and commit
 * synchronously, so each put blocks until the file is written.
 */
package com.bravatec.android.lib.preferences.providers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import logging.Logger

class PreferencesProviderImpl
constructor(
        val context: Context
) : PreferencesProvider {

    // Without a name the default preferences are used, otherwise the named file.
    private fun getPreferences(preferencesName: String?): SharedPreferences? {
        // Both a null and an empty name select the default file; the named file is opened only
        // when takeIf rejects the default one.
        return PreferenceManager.getDefaultSharedPreferences(context)?.takeIf { preferencesName.isNullOrEmpty() }
                ?: context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    }

    private fun getPreferencesEditor(preferencesName: String?, key: String): SharedPreferences.Editor? {
        // Returns null for an empty key, so every put silently does nothing in that case.
        return getPreferences(preferencesName)?.takeIf { key.isNotEmpty() }?.edit()
    }

    private fun getPreferencesIfContains(preferencesName: String?, key: String): SharedPreferences? {
        // Null when the key is empty or not stored, which lets the getters fall back; for example,
        // getInt(key = "count") on a file without that key returns 0.
        return getPreferences(preferencesName)?.takeIf { key.isNotEmpty() && it.contains(key) }
    }

    override fun contains(name: String?, key: String): Boolean {
        return getPreferences(name)?.takeIf { key.isNotEmpty() }?.contains(key)
                ?: false
    }

    override fun getBoolean(name: String?, key: String, defaultValue: Boolean): Boolean {
        val preferences = getPreferencesIfContains(name, key)
        return preferences?.getBoolean(key, defaultValue) ?: defaultValue
    }

    override fun getFloat(name: String?, key: String, defaultValue: Float): Float {
        val preferences = getPreferencesIfContains(name, key)
        return preferences?.getFloat(key, defaultValue) ?: defaultValue
    }

    override fun getInt(name: String?, key: String, defaultValue: Int): Int {
        val preferences = getPreferencesIfContains(name, key)
        return preferences?.getInt(key, defaultValue) ?: defaultValue
    }

    override fun getLong(name: String?, key: String, defaultValue: Long): Long {
        val preferences = getPreferencesIfContains(name, key)
        return preferences?.getLong(key, defaultValue) ?: defaultValue
    }

    override fun getString(name: String?, key: String, defaultValue: String?): String? {
        val preferences = getPreferencesIfContains(name, key)
        // If the stored string is null, the elvis operator also yields defaultValue.
        return preferences?.getString(key, defaultValue) ?: defaultValue
    }

    override fun getStringsWithPrefix(name: String?, keyPrefix: String): Map<String, *> {
        val preferences = getPreferences(name)
        // Values of any type pass the filter; an empty prefix matches every key, and a null
        // preferences object gives an empty map.
        val filteredPreferences = preferences?.all?.filter { it.key.startsWith(keyPrefix) } ?: emptyMap()
        return filteredPreferences.toMap()
    }

    override fun print(preferencesName: String?) {
        // Logs one line per entry, labelling an unnamed file as Default.
        getPreferences(preferencesName)?.all?.forEach { (key, value) ->
            Logger.log("Preferences ${preferencesName ?: "Default"}: $key : $value")
        }
    }

    override fun putBoolean(preferencesName: String?, key: String, value: Boolean) {
        getPreferencesEditor(preferencesName, key)?.let {
            it.putBoolean(key, value)
            // commit writes synchronously, and its Boolean result is discarded.
            it.commit()
        }
    }

    override fun putFloat(preferencesName: String?, key: String, value: Float) {
        getPreferencesEditor(preferencesName, key)?.let {
            it.putFloat(key, value)
            it.commit()
        }
    }

    override fun putInt(preferencesName: String?, key: String, value: Int) {
        getPreferencesEditor(preferencesName, key)?.let {
            it.putInt(key, value)
            it.commit()
        }
    }

    override fun putLong(preferencesName: String?, key: String, value: Long) {
        getPreferencesEditor(preferencesName, key)?.let {
            it.putLong(key, value)
            it.commit()
        }
    }

    override fun putString(preferencesName: String?, key: String, value: String?) {
        getPreferencesEditor(preferencesName, key)?.let {
            it.putString(key, value)
            it.commit()
        }
    }

    override fun remove(preferencesName: String?, key: String) {
        // An absent key skips opening an editor, so nothing is committed for it.
        val preferences = getPreferencesIfContains(preferencesName, key)
        preferences?.edit()?.remove(key)?.commit()
    }

    override fun remove(name: String?, vararg keys: String) {
        // Each key gets its own lookup and commit rather than one batched edit.
        keys.forEach { key -> remove(name, key) }
    }
}
