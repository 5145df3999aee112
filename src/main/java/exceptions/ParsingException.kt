/*
 * A plain Exception subclass built from a message alone, without a cause.
 */
package exceptions

class ParsingException(msg: String) : Exception(msg)
