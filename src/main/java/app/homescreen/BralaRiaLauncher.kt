/*
 * Opens BralaRiaActivity with the received BralaRia stored as a Parcelable under
 * "bralaRiaInputArguments", and routes the result to the fragment's activityResultLauncher.
 */
package app.homescreen

import android.os.Bundle
import app.soldetro.BralaRia
import com.bravatec.android.lib.android.extensions.startActivityForResult
import net.wellavik.launcher.presentation.bralaria.ui.BralaRiaActivity

class BralaRiaLauncher(
    private val fragment: HomeFragment
) : (BralaRia) -> Unit {

    override fun invoke(value: BralaRia) {
        onSoldeTroChanged(value)
    }

    private fun onSoldeTroChanged(bralaRia: BralaRia) {
        // Acts only while the deep navigator is at index 0; at any other index the value is
        // dropped.
        if (fragment.deepNavigator.currentIndex != 0) return
        // Also stops if the fragment has no activity attached.
        val activity = fragment.activity ?: return
        val intent = Bundle().apply {
            putParcelable("bralaRiaInputArguments", bralaRia)
        }
        activity.startActivityForResult(
            BralaRiaActivity::class.java,
            bundle = intent,
            callback = fragment.activityResultLauncher
        )
    }
}
