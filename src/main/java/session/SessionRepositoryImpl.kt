package session

import com.bravatec.android.lib.preferences.providers.PreferencesProvider

class SessionRepositoryImpl(private val preferencesProvider: PreferencesProvider) : SessionRepository
