/*
 * A message-only Exception subclass that sets no cause exception.
 */
package exceptions

class StorageException(msg: String) : Exception(msg)
