/*
 * Marks the given deal ids as read, after converting them to an IntArray, and discards the
 * completion result.
 */
package app.homescreen2

internal class SelectedIdsHandler(private val fragment: HomeScreenFragment) : (List<Int>) -> Unit {
    override fun invoke(ids: List<Int>) = onSelectedIdsChanged(ids)

    private fun onSelectedIdsChanged(ids: List<Int>) {
        fragment.getViewModel().markDealsAsRead(ids.toIntArray()) { IgnoreResultHandler(it) }
    }
}
