/*
 * Runs a vendor search dialog that reacts to one-shot events from its own VendorSearchViewModel.
 * Depending on the event, it closes itself and hides the keyboard, clears the search field, or
 * hands a selected vendor result to the LauncherViewModel it shares with the host activity. All
 * three observers are registered in onViewCreated against viewLifecycleOwner, so they follow the
 * dialog's view rather than the fragment instance.
 */
package app.profile.vendorsearch

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.input.SoftKeyboardHelper
import app.ui.launcher.LauncherViewModel
import app.ui.toast.Event
import com.bravatec.android.lib.android.extensions.hideKeyboard
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class VendorSearchFragment : DialogFragment() {

    private val softKeyboardHelper by inject<SoftKeyboardHelper>()

    /**
     * Koin's sharedViewModel gives the instance scoped to the host activity, which outlives this
     * dialog; writing to its toggleEvent is how a selection leaves this screen.
     */
    private val launcherViewModel by sharedViewModel<LauncherViewModel>()

    private val viewModel by viewModel<VendorSearchViewModel>()

    private lateinit var etVendorSearch: EditText

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached here, after the view exists, because viewLifecycleOwner cannot be
        // read before onCreateView has returned a view.
        observeViewModel()
    }

    private fun observeViewModel() = viewModel.run {
        //close keyboard and fragment
        dismissEvent.observe(viewLifecycleOwner) { event ->
            event.consume { _: Boolean ->
                context?.hideKeyboard(etVendorSearch)
                dismiss()
            }
        }

        //send back results when vendor selected
        addVendorEvent.observe(viewLifecycleOwner) { event ->
            event.consume { result: Pair<String, Boolean> ->
                launcherViewModel.toggleEvent.value = Event(result)
            }
        }

        //clear edit text
        clearTextEvent.observe(viewLifecycleOwner) { event ->
            event.consume { _: Boolean ->
                etVendorSearch.text = null
            }
        }
    }
}
