/*
 * Gives splash code the screen's context and lifecycle scope, plus ways to finish or show an
 * error.
 */
package splash

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope

interface SplashView {
    val lifecycleOwner: LifecycleCoroutineScope;
    fun finish();
    val context: Context;
    fun showError();
}
