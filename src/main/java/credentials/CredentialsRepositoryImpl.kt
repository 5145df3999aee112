/*
 * Implements CredentialsRepository over a preferences provider and declares no members.
 */
package credentials

import com.bravatec.android.lib.preferences.providers.PreferencesProvider

class CredentialsRepositoryImpl(private val preferencesProvider: PreferencesProvider) : CredentialsRepository
