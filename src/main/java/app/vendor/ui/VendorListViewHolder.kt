/*
 * View holder for the vendor detail screen. It wires three click targets to callbacks, shows team
 * items in a three-column grid through a lazily built adapter, and exposes setters used by the
 * header binding functions. max and progress are not stored here; they are read live from the
 * progress bar, so they return whatever was last set on it. The search input and the close button
 * both call the constructor's search action. The action button calls whichever callback
 * setSearchListener last stored.
 */
package app.vendor.ui

import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vendor.cards.MyWelneLioAdapter as WelneLioAdapter
import app.databinding.DetailScreenBinding
import vendor.contest.VendorTeamItemEntity
import app.ui.launcher.UiState

class VendorListViewHolder(
    val viewBinding: DetailScreenBinding,
    private val searchAction: (() -> Unit)?,
    private val onItemSelected: ((VendorTeamItemEntity) -> Unit)?,
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * First accessed by the setupList call in init, so the adapter is built as soon as the holder
     * is.
     */
    private val adapter: WelneLioAdapter by lazy {
        WelneLioAdapter(onItemSelected = onItemSelected)
    }

    /**
     * Stays null until setSearchListener supplies a callback, so earlier taps on the action button
     * do nothing.
     */
    private var searchCallback: (() -> Unit)? = null
    private var subtitleText: SpannableStringBuilder? = null
    /**
     * Starts as Loading and is only replaced through setLoadState, which also pushes the state to
     * the view animator.
     */
    private var loadState: UiState = UiState.Loading

    init {
        viewBinding.actionButton.setOnClickListener { onPrimaryClick(it) }
        viewBinding.searchInput.setOnClickListener { onSecondaryClick(it) }
        viewBinding.closeButton.setOnClickListener { onTertiaryClick(it) }

        viewBinding.recyclerView.setupList(adapter)
    }

    val max: Int
        get() = viewBinding.progressBar.max

    val progress: Int
        get() = viewBinding.progressBar.progress

    fun refreshAdapter() {
        // Redraws every item. bindVendorHeader calls this right after setItems.
        adapter.notifyDataSetChanged()
    }

    fun setItems(items: List<VendorTeamItemEntity>) = adapter.updateItems(items)

    fun setSearchListener(listener: (() -> Unit)?) {
        searchCallback = listener
    }

    fun setHeading(value: String?) {
        viewBinding.actionButton.text = value
    }

    fun setMessage(value: String?) {
        viewBinding.titleView.text = value
    }

    fun setStyledSubtitle(value: SpannableStringBuilder?) {
        subtitleText = value
        viewBinding.titleView.text = value
    }

    fun setButtonAction(value: (() -> Unit)?) {
        viewBinding.errorLayout.setAction(value)
    }

    fun setMax(value: Int) {
        viewBinding.progressBar.max = value
    }

    fun setProgress(value: Int) {
        viewBinding.progressBar.setProgress(value)
    }

    fun setLoadState(value: UiState) {
        loadState = value
        viewBinding.viewAnimator.setState(loadState)
    }

    private fun onPrimaryClick(view: View) {
        searchCallback?.invoke()
    }

    private fun onSecondaryClick(view: View) {
        searchAction?.invoke()
    }

    private fun onTertiaryClick(view: View) {
        searchAction?.invoke()
    }

    private fun RecyclerView.setupList(adapter: WelneLioAdapter) {
        this.adapter = adapter
        // Three columns per row.
        this.layoutManager = GridLayoutManager(this.context, 3)
    }
}
