package splash

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope as q_2

/**
 * What the splash logic needs from its screen: lifecycle, context, closing.
 */
interface SplashView {
    val lifecycleOwner: q_2;
    fun finish();
    val context: Context;
    fun showError();
}
