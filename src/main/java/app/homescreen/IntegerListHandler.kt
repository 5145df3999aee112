package app.homescreen

import app.homescreen2.HomeScreenViewModel

internal class IntegerListHandler(
    private val viewModel: HomeScreenViewModel
) : (List<Int>) -> Unit {

    override fun invoke(it: List<Int>) {
        // Hands the ids on as an array and discards the completion result.
        viewModel.markDealsAsRead(it.toIntArray(), onSuccess = EmptyBooleanHandler)
    }
}
