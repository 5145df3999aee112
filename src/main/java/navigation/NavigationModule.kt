package navigation

import app.flags.FeatureFlags
import app.navigation.PermissionLauncher
import app.navigation.deep.DeepNavigationController2
import app.navigation.deep.TabbedDeepNavigator
import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the navigation between screens. */
fun navigationModule(): Module = module {
    // One tab navigator for the app: the main screen hands it its fragment manager and container
    // and adds its tabs; the screens it shows read it from here.
    single<DeepNavigationController2> {
        TabbedDeepNavigator(0, null, 0, mutableListOf(), false, lazy { get<FeatureFlags>().isNavigationV2Enabled() })
    }

    single { PermissionLauncher() }
}
