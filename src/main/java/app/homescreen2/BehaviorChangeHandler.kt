/*
 * Forwards each navigation source it receives to the home screen fragment's handleBehavior, adding
 * no logic of its own.
 */
package app.homescreen2

import app.profile.vendorsearch.NavigationEvent

internal class BehaviorChangeHandler(private val fragment: HomeScreenFragment) : (NavigationEvent.NavigationSource) -> Unit {
    override fun invoke(behavior: NavigationEvent.NavigationSource) = onBehaviorChanged(behavior)

    private fun onBehaviorChanged(behavior: NavigationEvent.NavigationSource) {
        fragment.handleBehavior(behavior)
    }
}
