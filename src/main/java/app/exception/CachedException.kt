/*
 * Declares one shared exception instance, with no message or cause, as a singleton object.
 */
package app.exception

object CachedException: Exception()
