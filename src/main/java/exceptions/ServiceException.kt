/*
 * An Exception subtype whose only constructor argument is its message.
 */
package exceptions

class ServiceException(msg: String) : Exception(msg)
