/*
 * Enumerates four policy constants: replace, keep, append, and append-or-replace.
 */
package m6

public enum class ExistingWorkPolicy {
    REPLACE,

    KEEP,

    APPEND,

    APPEND_OR_REPLACE
}
