/*
 * Copies the current city into the main view model's message event, wrapped in an Event.
 */
package app.homescreen

import app.homescreen2.HomeViewModel
import app.ui.toast.Event

internal class ValueSetterProvider(
    private val viewModel: HomeViewModel,
    private val fragment: HomeFragment
) : () -> Unit {

    override fun invoke() {
        // A null city sends nothing.
        viewModel.city.value?.let {
            fragment.mainViewModel.messageEvent.value = Event(it)
        }
    }
}
