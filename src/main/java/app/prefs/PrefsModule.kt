/*
 * Wraps PrefsModuleDefinition in a Koin module whose singletons are created on first request.
 */
package app.prefs

import org.koin.core.module.Module
import org.koin.dsl.module

val prefsModule: Module = module(false, PrefsModuleDefinition)
