package app.di2

import app.imagepicker.DensityUtils
import homescreen.cards.HomeScreenCardAdapterConfig
import homescreen.cards.TrackingEvents
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import session.UserSession

/**
 * Builds the home card adapter config for each creation from screen density flags, login state and
 * a tracking string for each card action.
 */
object ToolsEventsDefinition : Function2<Scope, ParametersHolder, HomeScreenCardAdapterConfig> {
    /**
     * The two density flags come from different DensityUtils checks on the same scope-resolved
     * argument. isAuthorized is copied as a Boolean when this runs, so a later login or logout
     * does not change this instance. Every tracking entry is a ga_trackEventAll call string except
     * toolStats, which is a bare event name.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): HomeScreenCardAdapterConfig =
        HomeScreenCardAdapterConfig(
            isEnoughRatio = DensityUtils.isXhdpiOrAbove(scope.get()),
            isEnoughDPI = DensityUtils.isXhdpiOnly(scope.get()),
            isAuthorized = scope.get<UserSession>().user.isLogged(),
            trackingEvents = TrackingEvents(
                weddingShoots = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-wedshoots+i-download+native', 0, 1);",
                registry = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-registry+i-start_registry+native', 0, 1);",
                deals = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+i-accept+native', 0, 1);",
                dresses = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-dresses+i-view_all+native', 0, 1);",
                dressItem = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-dresses+dt-dress_item+native', 0, 1);",
                vendors = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-recommended_vendors+i-vendor_profile+native', 0, 1);",
                checklistItemCompleted = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-checklist+i-item_completed+native', 0, 1);",
                checklistItem = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-checklist+dt-item_checklist+native', 0, 1);",
                website = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-website+i-create_website+native', 0, 1);",
                toolStats =
                "tools_stats_tapped",
                shortcutVendor = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-vendor_manager+native', 0, 1);",
                shortcutBudget = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_budget+native', 0, 1);",
                shortcutChecklist = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_checklist+native', 0, 1);",
                shortcutGuestList = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_guestlist+native', 0, 1);",
                shortcutWws = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-wws+native', 0, 1);",
                regwards = "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-rewards+i-view_program+native', 0, 1);",
            )
        )
}
