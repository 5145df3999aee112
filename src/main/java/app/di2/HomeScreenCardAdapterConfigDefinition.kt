/*
 * Builds the HomeScreenCardAdapterConfig that HomeScreenCardAdapterDefinition resolves from the
 * scope for its config argument. Screen density and login state are read from scope bindings when
 * this runs, and the tracking strings are fixed literals. Each scope.get() for the density checks
 * is inferred from the DensityUtils parameter type. The config therefore reflects the device and
 * session state at resolution time, and the adapter sees nothing newer unless the config is
 * resolved again.
 */
package app.di2

import app.imagepicker.DensityUtils
import homescreen.cards.HomeScreenCardAdapterConfig
import homescreen.cards.TrackingEvents
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import session.UserSession

/**
 * The ga_trackEventAll entries are stored as plain text and nothing here runs them; they share the
 * 'HomeTools' category, the 'a-click' action and the trailing arguments, and differ only in the
 * label string. Editing a label changes what is reported for that card action, and the compiler
 * does not check it, so a typo only appears in the collected events.
 */
object HomeScreenCardAdapterConfigDefinition : Function2<Scope, ParametersHolder, HomeScreenCardAdapterConfig> {
    /**
     * The two density flags come from different DensityUtils checks on the same scope-resolved
     * argument. isUserLogged is copied as a Boolean when this runs, so a later login or logout
     * does not change this instance. Every tracking entry is a ga_trackEventAll call string except
     * summaryClick, which is a bare event name.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): HomeScreenCardAdapterConfig =
        HomeScreenCardAdapterConfig(
            isRetina = DensityUtils.isXhdpiOrAbove(scope.get()),
            isWideDensityScreen = DensityUtils.isXhdpiOnly(scope.get()),
            isUserLogged = scope.get<UserSession>().user.isLogged(),
            trackingEvents = TrackingEvents(
                downloadGuestApp = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-wedshoots+i-download+native', 0, 1);",
                registry = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-registry+i-start_registry+native', 0, 1);",
                dealOptIn = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+i-accept+native', 0, 1);",
                dressesList = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-dresses+i-view_all+native', 0, 1);",
                dressClick = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-dresses+dt-dress_item+native', 0, 1);",
                recommendationClick = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-recommended_vendors+i-vendor_profile+native', 0, 1);",
                completeChecklist = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-checklist+i-item_completed+native', 0, 1);",
                checklist = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-checklist+dt-item_checklist+native', 0, 1);",
                weddingWebsite = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-website+i-create_website+native', 0, 1);",
                summaryClick =
                "tools_stats_tapped",
                vendorsSummary = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-vendor_manager+native', 0, 1);",
                budgetSummary = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_budget+native', 0, 1);",
                checklistSummary = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_checklist+native', 0, 1);",
                guestsSummary = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_guestlist+native', 0, 1);",
                websiteSummary = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-wws+native', 0, 1);",
                rewards = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-rewards+i-view_program+native', 0, 1);",
            )
        )
}
