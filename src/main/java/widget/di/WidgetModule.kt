package widget.di

import android.app.Activity
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Builds a Koin module that supplies the given activity class under a named qualifier.
 */
fun createWidgetModule(destinationActivity: Class<out Activity>) =
    module {
        factory(named("widgetDestinationActivity")) { destinationActivity }
    }
