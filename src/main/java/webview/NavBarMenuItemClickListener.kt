/*
 * Handles a nav-bar menu click for one configured item ID and its action. The click counts as
 * handled only when the tapped item's ID equals the configured one, and only then is the action
 * run. A web action sets the navigation title from its JS action, a share action records analytics
 * and then calls shareContent, and every other action does nothing.
 */
package webview

import android.view.MenuItem
import com.bravatec.android.lib.android.extensions.shareContent
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action

internal class NavBarMenuItemClickListener(
    private val itemId: Int,
    private val action: Action,
    private val fragment: WebViewFragment
) : Function1<MenuItem, Boolean> {
    /**
     * apply hands back the match result unchanged, so the side effects never alter the return
     * value; for example item 7 against itemId 5 returns false and runs nothing.
     */
    override fun invoke(item: MenuItem): Boolean =
        checkItemId(item.itemId).apply {
            if (this) {
                when (action) {
                    is Action.WebAction ->
                        fragment.navigationState.setTitle(action.jsAction)
                    is Action.NativeAction.OpenModal -> Unit
                    is Action.NativeAction.ShareContent ->
                        fragment
                            .getAnalyticsUtilsOf()
                            .apply {
                                // The optional click label is tracked first; the fixed
                                // share_clicked event follows in every case.
                                action.gaTrackClick?.let { trackInWebView(it) }
                                track("share_clicked")
                            }
                            .also {
                                // Sharing is skipped when the activity or its preferences is null,
                                // even though analytics have already run; a null dialog title
                                // becomes an empty string.
                                fragment
                                    .mainActivity
                                    ?.preferences
                                    ?.shareContent(
                                        action.dialogTitle.orEmpty(),
                                        "text/plain",
                                        action.text,
                                        action.subject
                                    )
                            }
                    else -> Unit
                }
            }
        }

    /**
     * Checks whether the given action ID matches a menu item ID.
     */
    private fun checkItemId(actionId: Int): Boolean = actionId == itemId
}
