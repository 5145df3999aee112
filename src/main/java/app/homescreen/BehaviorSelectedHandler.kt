/*
 * Forwards a chosen navigation source to the fragment's sort sheet, together with the fragment's
 * current activity.
 */
package app.homescreen

import app.profile.vendorsearch.NavigationEvent

internal class BehaviorSelectedHandler(
    private val fragment: HomeFragment
) : (NavigationEvent.NavigationSource) -> Unit {

    override fun invoke(behavior: NavigationEvent.NavigationSource) {
        // Does nothing while the fragment has no activity.
        fragment.activity?.let {
            fragment.showSortSheet(it, fragment, behavior)
        }
    }
}
