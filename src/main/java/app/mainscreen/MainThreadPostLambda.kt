/*
 * When invoked, queues work on the main looper that updates the user's login state, refreshes the
 * providers hub tabs and dismisses the dialog manager's dialog. Invoke returns before that work
 * runs.
 */
package app.mainscreen

import android.os.Handler
import android.os.Looper
import app.userstate.UserStateManager
import fragments.pager.ProvidersHubFragment

class MainThreadPostLambda(
    private val viewModelImpl: MainViewModelImpl,
    private val providersHubFragment: ProvidersHubFragment
) : () -> Unit {
    override fun invoke() {
        postToMainThread()
    }

    private fun postToMainThread() {
        // A new Handler on the main looper queues the callback, so it runs on the main thread even
        // when invoked from a background thread.
        Handler(Looper.getMainLooper()).post { onProvidersHubReady(viewModelImpl, providersHubFragment) }
    }

    companion object {
        fun onProvidersHubReady(
            viewModelImpl: MainViewModelImpl,
            providersHubFragment: ProvidersHubFragment
        ) {
            UserStateManager.updateLogin(
                viewModelImpl.getMainState(),
                "true",
                true,
                false
            )
            providersHubFragment.updateTabState()
            viewModelImpl.dialogManager.dismiss()
        }
    }
}
