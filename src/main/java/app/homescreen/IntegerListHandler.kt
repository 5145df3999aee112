package app.homescreen

import app.homescreen2.HomeScreenViewModel

internal class IntegerListHandler(
    private val viewModel: HomeScreenViewModel
) : (List<Int>) -> Unit {

    override fun invoke(it: List<Int>) {
        // Spreads the ids into varargs and discards the completion result.
        viewModel.markDealsAsRead(*it.toIntArray(), callback = EmptyBooleanHandler)
    }
}
