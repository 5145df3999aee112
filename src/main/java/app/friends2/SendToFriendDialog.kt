/*
 * Shows a dialog listing friends and hands the chosen friend's conversation URL to a callback
 * given by the caller, then closes. The view model is resolved on first use, and once the view
 * exists its viewState is observed before the friend load starts, so states from loading onward
 * reach handleViewState. Content holding a FriendList replaces the adapter's items, and loading or
 * waiting states toggle the loading view. The binding exists only between onCreateView and
 * onDestroyView, so each view access here goes through the nullable binding.
 */
package app.friends2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.inbox.databinding.SendToFriendBinding
import app.inbox.friends.FriendList
import app.inbox.sendtofriend.FriendListContract
import app.inbox.sendtofriend.FriendListViewModel
import app.toolbar.ToolbarDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import inbox.friends.FriendListAdapter
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SendToFriendDialog : ToolbarDialogFragment() {

    companion object Factory {
        /**
         * Builds the dialog and stores the callback on it; with a null callback a click only
         * dismisses.
         */
        fun createDialog(
            onFriendSelected: ((String) -> Unit)?
        ): SendToFriendDialog =
            SendToFriendDialog().also { it.onFriendSelected = onFriendSelected }
    }

    // Resolves the view model for this owner on first access
    val viewModel: FriendListContract by lazy {
        getViewModel<FriendListViewModel>()
    }

    private var binding: SendToFriendBinding? = null
    var onFriendSelected: ((String) -> Unit)? = null
    private var selectionMade = false
    private val appBarLazy: AppBarLayout? by lazy { binding?.appBar }

    override fun getAppBarLayout(): AppBarLayout? = appBarLazy
    override fun shouldExpandAppBar(): Boolean = selectionMade

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container, since the fragment framework attaches the
        // returned root itself.
        return SendToFriendBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing before loadFriends is called means the first states the load produces are not
        // missed.
        observeViewState()
        binding?.let { setupViews(it) }
        viewModel.loadFriends()
    }

    override fun onDestroyView() {
        // Clearing the binding after the view is destroyed makes later updates through binding do
        // nothing.
        binding = null
        super.onDestroyView()
    }

    fun setupViews(binding: SendToFriendBinding) {
        setupToolbar(
            toolbar = binding.toolbar,
            onBackClick = { dismiss() }
        )

        setupFriendsList(binding.rvFriends)
    }

    private fun setupFriendsList(rv: RecyclerView) {
        // A click passes the friend's conversationUrl to the callback first and then dismisses the
        // dialog.
        rv.adapter = FriendListAdapter(
            onItemClick = { friend ->
                onFriendSelected?.invoke(friend.conversationUrl)
                dismiss()
            }
        )
    }

    private fun observeViewState() {
        viewModel.viewState.observe(this) { viewState ->
            handleViewState(viewState)
        }
    }

    private fun handleViewState(viewState: ViewState) {
        // Example: Loading or Waiting shows the loading view, while Content or any other state
        // hides it; the connection error view is hidden on every state.
        binding?.loadingView?.visibleOrGone(
            viewState == ViewState.Loading || viewState is ViewState.Waiting
        )
        binding?.connectionErrorView?.hide()

        when (viewState) {
            is ViewState.Content<*> -> {
                // Content of any type other than FriendList is ignored.
                when (val data = viewState.value) {
                    is FriendList -> updateFriends(data)
                }
            }

            else -> Unit
        }
    }

    /**
     * Does nothing if the view is gone or the list's adapter is not a FriendListAdapter.
     */
    fun updateFriends(friendList: FriendList) {
        (binding?.rvFriends?.adapter as? FriendListAdapter)?.replaceItems(friendList.friends)
    }
}
