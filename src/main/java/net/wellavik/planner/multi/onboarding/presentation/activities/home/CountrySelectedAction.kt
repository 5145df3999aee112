/*
 * Applies the country picked in the view model to the activity, then clears busy.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

internal class CountrySelectedAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        // If the index, country or id is null, it returns early without selecting or clearing
        // busy.
        val index = activity.viewModel.selectedCountryIndex() ?: return
        val country = activity.viewModel.getCountry(index) ?: return
        val id = country.id ?: return
        activity.selectCountry(id)
        activity.viewModel.setBusy(false)
    }
}
