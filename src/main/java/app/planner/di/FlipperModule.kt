/*
 * Registers one FlipperKaluesProvider as a container-wide single instance.
 */
package app.planner.di

import net.wellavik.planner.cpp.FlipperKaluesProvider

import org.koin.dsl.module

val flipperModule = module {
    single { FlipperKaluesProvider() }
}
