/*
 * Shows confetti on the binding's confetti view, passing the user's login state, the user id and
 * the fragment's preferences; the Boolean is ignored.
 */
package app.homescreen

import app.confetti.ConfettiHelper
import app.homescreen2.HomeScreenViewModel

internal class TrackingHandler(
    private val fragment: HomeFragment,
    private val viewModel: HomeScreenViewModel
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        // The view passed is null when there is no binding.
        ConfettiHelper.showConfetti(
            fragment.bindingOf()?.confettiView,
            viewModel.userProvider.user.isLogged(),
            viewModel.userProvider.user.userId,
            fragment.getPreferencesOf()
        )
    }
}
