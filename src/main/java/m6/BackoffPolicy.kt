/*
 * Lists two backoff choices, exponential or linear, as enum constants.
 */
package m6

public enum class BackoffPolicy {
    EXPONENTIAL,

    LINEAR
}
