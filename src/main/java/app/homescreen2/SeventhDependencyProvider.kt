package app.homescreen2

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import scope.KoinScope
import values.KoinQualifier

/**
 * Looks up PreferencesProvider in the Koin scope on every call.
 */
internal class SeventhDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: () -> Any?
) : () -> PreferencesProvider {
    override fun invoke(): PreferencesProvider = scope.get(PreferencesProvider::class, qualifier, parameters)
}
