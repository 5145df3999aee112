/*
 * Singleton list states such as loading, paging, empty, failed and offline, all typed as
 * ErrorResponse.
 */
package app.state2

import com.bravatec.android.lib.base.classes.ErrorResponse

@Suppress("ClassName")
sealed class ListState : ErrorResponse() {
    object Loading : ListState()
    object Loaded : ListState()
    object Refreshing : ListState()
    object Paging : ListState()
    object Empty : ListState()
    object Failed : ListState()
    object Offline : ListState()
}
