/*
 * Opens PermissionActivity for a result through the activity or fragment given as the context, or
 * throws for any other context.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import net.wellavik.launcher.views.activities.PermissionActivity

class PermissionLauncher {
    fun startPermissionActivity(context: Context, requestCode: Int) {
        val intent = Intent(context, PermissionActivity::class.java)
        // Widened to Any so the branches can test Fragment as well as Activity.
        when (val target: Any = context) {
            is Fragment -> target.startActivityForResult(intent, requestCode)
            is Activity -> target.startActivityForResult(intent, requestCode)
            else -> {
                // Any other context has no startActivityForResult, so no result could come back.
                throw RuntimeException("Context should be a fragment or activity to open the permission view")
            }
        }
    }
}
