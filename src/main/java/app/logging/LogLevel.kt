/*
 * Severity levels in ascending order; Logger compares them by declaration order.
 */
package app.logging

public enum class LogLevel {
    DEBUG,
    INFO,
    ERROR
}
