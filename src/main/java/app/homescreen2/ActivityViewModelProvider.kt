/*
 * Hands out the fragment's host activity as a ViewModelStoreOwner; call only while the fragment is
 * attached, since a null activity fails the cast.
 */
package app.homescreen2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class ActivityViewModelProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
