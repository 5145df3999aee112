/*
 * An Exception subclass that carries only a message string and no cause.
 */
package exceptions

class ConfigurationException(s: String) : Exception(s)
