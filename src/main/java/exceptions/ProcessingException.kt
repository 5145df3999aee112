/*
 * Wraps a message in an Exception subtype and attaches no underlying cause.
 */
package exceptions

class ProcessingException(msg: String) : Exception(msg)
