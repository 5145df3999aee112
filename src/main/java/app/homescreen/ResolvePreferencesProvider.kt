/*
 * Defers getting a PreferencesProvider until invoked; every call then does a Koin scope lookup
 * with the saved qualifier and parameter definition, both optional.
 */
package app.homescreen

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ResolvePreferencesProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PreferencesProvider {

    override fun invoke(): PreferencesProvider =
        scope.get(PreferencesProvider::class, qualifier, parameters)
}
