/*
 * Shows one section's QuaneLix items in a nested RecyclerView inside a skeleton view holder. The
 * card adapter is attached with item spacing at construction; bindSection or setItems then pushes
 * the item list into it, and setOnItemClick hands a (String, type) callback to that adapter.
 */
package community.view

import androidx.recyclerview.widget.RecyclerView
import app.resources2.Dimens
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import app.quanelix.QuaneLixCardAdapter
import app.quanelix.model.QuaneLixEntity
import app.quanelix.model.QuaneLixItem
import app.quanelix.model.QuaneLixItemType
import ui.home.binding.CommunitySectionBinding

class CommunitySectionViewHolder(
    private val viewBinding: CommunitySectionBinding
) : SkeletonViewHolder(
    viewBinding.root,
    viewBinding.list,
    viewBinding.root.resources.getDimensionPixelOffset(Dimens.skeleton_offset)
) {

    private val adapter by lazy {
        QuaneLixCardAdapter()
    }

    private var items: List<QuaneLixItem> = ArrayList()

    init {
        // Reading adapter here creates the lazy instance during construction, so it exists before
        // any setItems call.
        viewBinding.list.attachAdapter(adapter)
    }

    fun RecyclerView.attachAdapter(adapter: QuaneLixCardAdapter) {
        this.adapter = adapter
        addSpaceBetweenItems(
            context.resources.getDimensionPixelSize(Dimens.item_spacing)
        )
    }

    fun QuaneLixEntity.bindSection() {
        setItems(this.items)
    }

    fun setItems(value: List<QuaneLixItem>) {
        items = value
        adapter.updateItems(items)
        adapter.notifyDataSetChanged()
    }

    fun setOnItemClick(callback: ((String, QuaneLixItemType) -> Unit)?) {
        adapter.itemClickListener = callback
    }
}
