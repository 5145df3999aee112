package app.inbox.home

import androidx.fragment.app.Fragment
import app.navigation.deep.DeepNavigationController2
import app.events.SharedEvents
import inbox2.InboxHomeViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class InboxHomeFragment : Fragment() {

    /**
     * All three are resolved lazily on first access, not when the fragment is constructed.
     */
    private val viewModel by viewModel<InboxHomeViewModel>()
    private val sharedEvents: SharedEvents by inject()
    private val deepNavigationController: DeepNavigationController2 by inject()
}
