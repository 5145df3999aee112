/*
 * An Exception that pairs its own message with the parent exception, which it stores as its cause.
 */
package exceptions

class WrappedMessageException(
    msg: String, parent: Exception) : Exception(msg, parent)
