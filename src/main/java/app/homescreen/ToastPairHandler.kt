/*
 * Shows a toast that takes its text resource from the first element and its duration from the
 * second.
 */
package app.homescreen

import android.widget.Toast

internal class ToastPairHandler(
    private val fragment: HomeFragment
) : (Pair<Int, Int>) -> Unit {

    override fun invoke(pair: Pair<Int, Int>) {
        Toast.makeText(fragment.context, pair.first, pair.second).show()
    }
}
