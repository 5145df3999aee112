/*
 * Returns the fragment's host activity as a ViewModelStoreOwner each time it is invoked.
 */
package app.homescreen

import androidx.lifecycle.ViewModelStoreOwner

internal class ActivityViewModelStoreProvider(
    private val fragment: androidx.fragment.app.Fragment
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        // Throws if the fragment has no activity or the activity is not a ViewModelStoreOwner.
        return fragment.activity as ViewModelStoreOwner
    }
}
