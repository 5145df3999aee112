/*
 * Implements the account repository over a preferences provider given at construction.
 */
package account

import com.bravatec.android.lib.preferences.providers.PreferencesProvider

class AccountRepositoryImpl(private val preferencesProvider: PreferencesProvider) : AccountRepository
