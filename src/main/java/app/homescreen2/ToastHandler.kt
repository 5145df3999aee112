/*
 * Shows a toast, reading the first value as the text resource id and the second as the duration.
 */
package app.homescreen2

import android.widget.Toast

internal class ToastHandler(private val fragment: HomeScreenFragment) : (Pair<Int, Int>) -> Unit {
    override fun invoke(pair: Pair<Int, Int>) = showToast(pair)

    private fun showToast(pair: Pair<Int, Int>) {
        Toast.makeText(fragment.context, pair.first, pair.second).show()
    }
}
