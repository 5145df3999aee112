package di.parameters

import org.koin.core.error.DefinitionParameterException

/**
 * Define Parameters for injection
 *
 */
class ParameterHolder(
    vararg val values: Any?
) {

    fun <T> getFirst(): T = getValue(0)
    fun <T> getSecond(): T = getValue(1)
    fun <T> getThird(): T = getValue(2)
    fun <T> getFourth(): T = getValue(3)
    fun <T> getFifth(): T = getValue(4)

    /**
     * The cast to T is unchecked, so a wrong T fails where the value is used, not here. Positions
     * past the end throw DefinitionParameterException. For example, getThird() on two values throws.
     */
    fun <T> getValue(position: Int): T {
        if (values.size > position) {
            return values[position] as T
        } else {
            throw DefinitionParameterException("Can't get parameter value #$position from $this")
        }
    }

    companion object
}
