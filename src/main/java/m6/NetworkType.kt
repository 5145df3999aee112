/*
 * Enumerates six network requirement values, from not required to temporarily unmetered.
 */
package m6

public enum class NetworkType {
    NOT_REQUIRED,
    CONNECTED,
    UNMETERED,
    NOT_ROAMING,
    METERED,
    TEMPORARILY_UNMETERED
}
