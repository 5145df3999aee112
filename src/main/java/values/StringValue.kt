/*
 * A Koin qualifier identified by its string, with toString returning that raw string.
 */
package values

import org.koin.core.qualifier.Qualifier as KoinQualifier

data class StringValue(override val value: String) : KoinQualifier {
    override fun toString(): String = value
}
