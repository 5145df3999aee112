package navigation

import androidx.fragment.app.Fragment
import app.flags.FeatureFlags
import app.navigation.PermissionLauncher
import app.navigation.deep.PlannerDeepNavigationController
import app.navigation.deep.TabbedDeepNavigator
import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the navigation between screens. */
fun navigationModule(): Module = module {
    // The main screen's tab stacks, shared by the main screen and the URL routers; the activity
    // hands it its fragment manager and container.
    single<PlannerDeepNavigationController> {
        TabbedDeepNavigator(0, null, 0, mutableListOf(), false, lazy { get<FeatureFlags>().isNavigationV2Enabled() })
    }

    // Which screen the main screen shows: the current screen of its tab stacks, none while they are empty.
    single<NavigationManager> {
        val tabs = get<PlannerDeepNavigationController>()
        object : NavigationManager { override fun getCurrentScreen() = tabs.mainTabsWithContent.getOrNull(tabs.currentIndex)?.lastOrNull() as? Fragment }
    }

    single { PermissionLauncher() }
}
