/*
 * Resolves PreferencesProvider from the Koin scope with the stored qualifier and parameters on
 * each invocation, so lookup errors appear at call time rather than at construction.
 */
package app.homescreen2

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class SeventhDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: ParametersDefinition?
) : () -> PreferencesProvider {
    override fun invoke(): PreferencesProvider = scope.get(PreferencesProvider::class, qualifier, parameters)
}
