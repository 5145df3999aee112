/*
 * Logger that discards every message; its ERROR threshold matters only to isEnabled.
 */
package app.logging

public class NoOpLogger : Logger(LogLevel.ERROR) {

    override fun log(level: LogLevel, msg: String) {
    }
}
