/*
 * Exception subclass that carries only a nullable message and adds no state.
 */
package app.exceptions

class MessageException(message: String?) : Exception(message)
