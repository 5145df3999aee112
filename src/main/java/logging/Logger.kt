package logging

/**
 * The app's log facade: messages go to every registered [LogHandler], tagged or not.
 */
object Logger {

    private val handlers = mutableListOf<LogHandler>()

    fun register(handler: LogHandler) {
        handlers += handler
    }

    fun log(message: String) = dispatch(null, message, null)

    fun debug(message: String) = dispatch(null, message, null)

    fun d(throwable: Throwable) = dispatch(null, throwable.message.orEmpty(), throwable)

    fun e(throwable: Throwable, message: String) = dispatch(null, message, throwable)

    fun tag(tag: String) = Tagged(tag)

    fun forTag(tag: String) = Tagged(tag)

    fun withTag(tag: String) = Tagged(tag)

    private fun dispatch(tag: String?, message: String, throwable: Throwable?) =
        handlers.forEach { it.log(tag, message, throwable) }

    class Tagged(private val tag: String) {
        fun log(message: String) = dispatch(tag, message, null)
        fun debug(message: String) = dispatch(tag, message, null)
        fun info(message: String, vararg args: Any?) = dispatch(tag, message.format(*args), null)
        fun error(throwable: Throwable, message: String) = dispatch(tag, message, throwable)
    }
}

/** Receives what [Logger] is given. */
fun interface LogHandler {
    fun log(tag: String?, message: String, throwable: Throwable?)
}
