package app.config

/**
 * Stored values of the app's own configuration, read and written by key.
 */
interface ConfigRepository {
    fun getLong(key: String): Long?
    fun putLong(key: String, value: Long?)
}
