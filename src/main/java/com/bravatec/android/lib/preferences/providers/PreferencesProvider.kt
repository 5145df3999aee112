/*
 * Key-value preference store split into named files, where a null name selects the default file;
 * each getter takes a fallback that is returned when the key is absent.
 */
package com.bravatec.android.lib.preferences.providers

interface PreferencesProvider {

    fun contains(name: String? = null, key: String): Boolean

    fun getBoolean(name: String? = null, key: String, defaultValue: Boolean = false): Boolean
    fun getFloat(name: String? = null, key: String, defaultValue: Float = 0f): Float
    fun getInt(name: String? = null, key: String, defaultValue: Int = 0): Int
    fun getLong(name: String? = null, key: String, defaultValue: Long = 0): Long
    fun getString(name: String? = null, key: String, defaultValue: String? = null): String?
    fun getStringsWithPrefix(name: String? = null, keyPrefix: String): Map<String, *>

    fun print(preferencesName: String? = null)

    fun putBoolean(preferencesName: String? = null, key: String, value: Boolean)
    fun putFloat(preferencesName: String? = null, key: String, value: Float)
    fun putInt(preferencesName: String? = null, key: String, value: Int)
    fun putLong(preferencesName: String? = null, key: String, value: Long)
    fun putString(preferencesName: String? = null, key: String, value: String?)

    fun remove(preferencesName: String? = null, key: String)
    /**
     * Removes each listed key from one file; a call with a single key resolves to the non-vararg
     * overload.
     */
    fun remove(name: String? = null, vararg keys: String)
}
