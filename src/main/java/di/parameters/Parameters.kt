/*
 * Builds parameter holders for injection and refuses more than five values, matching the holder's
 * five getters.
 */
package di.parameters

fun emptyParameters(): ParameterHolder = ParameterHolder()

fun parametersOf(
    vararg parameters: Any?,
): ParameterHolder {
    check(parameters.size <= 5) { "Can't build DefinitionParameters for more than 5 arguments" }
    return ParameterHolder(*parameters)
}
