/*
 * Looks up SoftKeyboardHelper in the given Koin scope with the optional qualifier and parameters
 * on each invocation, keeping no reference between calls.
 */
package app.homescreen2

import app.input.SoftKeyboardHelper
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class EighthDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: ParametersDefinition?
) : () -> SoftKeyboardHelper {
    override fun invoke(): SoftKeyboardHelper = scope.get(SoftKeyboardHelper::class, qualifier, parameters)
}
