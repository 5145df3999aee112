/*
 * Checks a PreferencesProvider resolved from Koin. Calls given only a key use a default file, and
 * calls given a file name use that file, so the same key is kept apart per file. Values come back
 * by their type, and a missing key gives null or the supplied default. An empty key is not kept, a
 * prefix search gives a map keyed by name, and remove clears several keys in one call.
 */
package com.bravatec.android.lib.preferences

import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class PreferencesProviderTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun valuesAreSavedAndReadBackPerPreferencesFile() {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(libPreferencesModule)
        }.koin
        val preferences = koin.get<PreferencesProvider>()

        preferences.putString(key = "user", value = "ana")
        preferences.putInt("session", "visits", 3)
        preferences.putBoolean("session", "onboarded", true)
        // Not stored, as the contains check below shows.
        preferences.putString(key = "", value = "ignored")

        assertEquals("ana", preferences.getString(key = "user"))
        assertEquals(3, preferences.getInt("session", "visits"))
        assertTrue(preferences.getBoolean("session", "onboarded"))
        // Each file keeps its own keys; a missing key gives the default.
        assertNull(preferences.getString("session", "user"))
        // "visits" exists only in the "session" file, so the default file falls back to 7.
        assertEquals(7, preferences.getInt(key = "visits", defaultValue = 7))
        assertFalse(preferences.contains(key = ""))
        // Of the keys in "session", only "visits" starts with "vis".
        assertEquals(setOf("visits"), preferences.getStringsWithPrefix("session", "vis").keys)

        preferences.remove("session", "visits", "onboarded")
        assertFalse(preferences.contains("session", "visits"))
        // After removal, getBoolean gives its default, false.
        assertFalse(preferences.getBoolean("session", "onboarded"))
    }
}
