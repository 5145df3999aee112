/*
 * Section holder that owns a nested list shown through its own card adapter. Setting items pushes
 * them into the adapter and redraws the whole list, and setting state passes it on to the animator
 * view. The adapter is attached with item spacing when the holder is built. The error retry action
 * goes to the error layout, and the item click listener goes to the adapter.
 */
package app.dashboard.nav

import androidx.recyclerview.widget.RecyclerView
import app.databinding.HomeCardsBinding
import app.resources.attrs.Dimens
import app.quanelix.QuaneLixCardAdapter
import app.quanelix.model.QuaneLixItem
import app.quanelix.model.QuaneLixItemType
import app.ui.launcher.UiState
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems

class NavSectionViewHolder(
    private val binding: HomeCardsBinding,
    val clickTrackingEvent: String,
    val vendorsClickTrackingEvent: String,
    val budgetClickTrackingEvent: String,
    val checklistClickTrackingEvent: String,
    val guestsClickTrackingEvent: String,
    val websiteClickTrackingEvent: String
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Created on first use, which happens in the init block's attach call.
     */
    val adapter: QuaneLixCardAdapter by lazy { QuaneLixCardAdapter() }

    var items: List<QuaneLixItem> = mutableListOf()
        set(value) {
            field = value
            adapter.apply {
                updateItems(items = value)
                // Redraws every row after the adapter's list has been replaced.
                notifyDataSetChanged()
            }
        }

    var state: UiState = UiState.Loading
        set(value) {
            field = value
            binding.animator.setState(state = value)
        }

    init {
        binding.recyclerView.attachAdapter(adapter = adapter)
    }

    fun RecyclerView.attachAdapter(adapter: QuaneLixCardAdapter) {
        this.adapter = adapter
        addSpaceBetweenItems(space = context.resources.getDimensionPixelSize(Dimens.spaceBetweenItems))
    }

    fun setErrorAction(action: (() -> Unit)?) = binding.errorLayout.setAction(action)

    fun setItemClickListener(action: ((String, QuaneLixItemType) -> Unit)?) {
        adapter.itemClickListener = action
    }
}
