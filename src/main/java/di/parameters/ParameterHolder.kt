package di.parameters

import org.koin.core.error.DefinitionParameterException as f_2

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
     * past the end throw f_2. For example, getThird() on two values throws.
     */
    fun <T> getValue(position: Int): T {
        if (values.size > position) {
            return values[position] as T
        } else {
            throw f_2("Can't get parameter value #$position from $this")
        }
    }

    companion object
}
