/*
 * Guards country selection by index against the bounds of the received country list.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.HomeState

class RoleIndexSelectionHandler(
    private val state: HomeState,
    private val activity: OnBoardingActivity
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // With 3 countries, 0 to 2 select and 3 is ignored; a negative value skips the cast, but
        // any non-negative value needs CountriesReceived state or the cast throws.
        if (value >= 0 && value < (state as HomeState.CountriesReceived).countries
                .size
        ) activity.selectCountry(value)
    }
}
