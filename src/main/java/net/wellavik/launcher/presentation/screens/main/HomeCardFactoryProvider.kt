/*
 * Gets HomeCardFactory from the Koin container that the component callbacks can reach, passing
 * along the optional qualifier and parameters.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import app.homecards.HomeCardFactory
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeCardFactoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<HomeCardFactory> {
    override fun invoke(): HomeCardFactory {
        // Each call does a new Koin lookup. Whether it returns the same instance depends on how
        // HomeCardFactory is declared.
        return callbacks.getKoin().get(
            HomeCardFactory::class,
            qualifier,
            parameters
        )
    }
}
