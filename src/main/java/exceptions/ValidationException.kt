/*
 * An Exception subtype that keeps just the given message and no cause.
 */
package exceptions

class ValidationException(msg: String) : Exception(msg)
