package app.ui.toast

/**
 * Use this wrapper for any data that is sent through live events. This allows to take advantage of
 * the "one-shot" functionality of how live events work, and control whether or not the event will
 * actually be consumed.
 *
 * Call [consume] to hand the contained content to a consumer and mark it as handled in a single step.
 *
 * This will avoid consuming this event every time the live data is observed or when the activity or
 * fragment rotates.
 */
open class Event<out T>(val content: T) {

    /**
     * Read access is public so observers can check whether the content was already delivered, but
     * only consume can change it.
     */
    var handled = false
        private set // Allow external read but not write

    /**
     * Passes the content to [consumer] if it has not been handled yet and prevents its use again.
     */
    fun consume(consumer: (T) -> Unit) {
        if (!handled) {
            // Marked handled before invoking the consumer, so a consumer that re-enters consume or
            // throws cannot get the same content twice.
            handled = true
            consumer.invoke(content)
        }
    }

    /** The content, whether handled or not; the handled flag stays as it is. */
    @JvmName("contentOf")
    fun getContent(): T = content

    /** The content, whether handled or not; the handled flag stays as it is. */
    fun peekContent(): T = content
}
