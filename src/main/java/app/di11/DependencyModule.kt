/*
 * Registers one shared AppStateImpl instance, which can also be resolved as SharedEvents.
 */
package app.di11

import app.events.SharedEvents
import app.state.AppStateImpl
import bt0.bind
import bt0.module

val dependencyModule = module {
    single { AppStateImpl() } bind SharedEvents::class
}
