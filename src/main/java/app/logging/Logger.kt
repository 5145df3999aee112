/*
 * Base logger whose debug, info and error helpers each route to the abstract log with a fixed
 * level.
 */
package app.logging

public abstract class Logger(public var level: LogLevel) {
    public fun debug(msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    public fun error(msg: String) {
        log(LogLevel.ERROR, msg)
    }

    public fun info(msg: String) {
        log(LogLevel.INFO, msg)
    }

    public abstract fun log(level: LogLevel, msg: String)

    public fun isEnabled(lvl: LogLevel): kotlin.Boolean {
        // Enabled when the threshold is at or below lvl; for example, level INFO enables INFO and
        // ERROR but not DEBUG.
        return level <= lvl
    }
}
