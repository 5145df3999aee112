/*
 * Opens BralaRiaActivity for a BralaRia value, sending results to the fragment's
 * activityResultLauncher.
 */
package app.homescreen2

import android.os.Bundle
import com.bravatec.android.lib.android.extensions.startActivityForResult
import net.wellavik.launcher.presentation.bralaria.ui.BralaRiaActivity
import app.soldetro.BralaRia

internal class BralaRiaHandler(private val fragment: HomeScreenFragment) : (BralaRia) -> Unit {
    override fun invoke(bralaRia: BralaRia) = onSoldeTroRequested(bralaRia)

    private fun onSoldeTroRequested(bralaRia: BralaRia) {
        // Requests that arrive while another index is selected are dropped, not queued.
        if (fragment.navigationController.currentIndex == 0) {
            // A detached fragment has no activity, so nothing starts; the value travels in the
            // bundle under the key bralaRiaInputArguments.
            fragment.activity?.let { activity ->
                activity.startActivityForResult(
                    BralaRiaActivity::class.java,
                    bundle = Bundle().apply { putParcelable("bralaRiaInputArguments", bralaRia) },
                    callback = fragment.activityResultLauncher
                )
            }
        }
    }
}
