/*
 * Wraps a name in a StringValue for use as a Koin qualifier.
 */
package values

fun stringValue(name: String) = StringValue(name)
