/*
 * Displays a titled section whose nested RecyclerView lists DressItems through a MenuAdapter, with
 * an action view showing the section name and count. bind sets the title, builds the action text
 * and replaces the items. The action and item click callbacks are passed straight to the action
 * view and the adapter.
 */
package list.section

import catalog.CardResult
import catalog.DressItem
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import homescreen.menu.adapter.MenuAdapter
import sectionbinding.SectionBinding
import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder

class SectionViewHolder(val binding: SectionBinding) :
    SkeletonViewHolder(
        binding.root,
        binding.content,
        binding.root.resources.getDimensionPixelOffset(Dimens.sectionSkeletonOffset)
    ) {

    private val adapter = MenuAdapter()

    var items: List<DressItem> = emptyList()
        set(value) {
            // Every replacement redraws the whole adapter and scrolls back to the first position,
            // so a recycled holder never keeps the previous section's scroll offset.
            adapter.replaceItems(value)
            adapter.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(0)
            field = value
        }

    private val description: String
        get() {
            return binding.action.text
        }

    init {
        with(binding.recyclerView) {
            adapter = this@SectionViewHolder.adapter
            addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(Dimens.itemSpacing))
        }
        // The action's current text doubles as its accessibility description
        binding.action.contentDescription = description
        setTitle(binding.root.context.getString(StringResources.sectionTitle))
    }

    private fun setCountText(value: String) {
        with (binding.action) {
            text = value
            contentDescription = value
        }
    }

    fun setOnActionClick(value: (() -> Unit)?) {
        binding.action.setOnClick(value)
    }

    fun setOnItemClick(value: ((String) -> Unit)?) {
        adapter.onItemClick = value
    }

    fun bind(cardResult: CardResult) {
        setTitle(cardResult.title)
        // The count is appended only when positive. For example, name "Dresses" with count 3 gives
        // "Dresses (3)", while count 0 gives just "Dresses".
        val textCount = cardResult.count.takeIf { it > 0 }?.let { "${cardResult.name} ($it)" }
            ?: cardResult.name
        setCountText(textCount)
        items = cardResult.items
    }
}
