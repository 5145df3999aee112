/*
 * Shows a list of table items in which exactly one can be marked selected, and reports each
 * selection to an optional listener as an index. Binding copies each item's icon and flag into a
 * TableViewHolder, and a click on a row calls selectItem with that row's position. selectItem and
 * replace both change the shared list and then redraw every row.
 */
package addtable

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model.TableItem

import app.ui.binding.TableItemBinding

import resources.R

class TableSelectAdapter(
    private val items: MutableList<TableItem> = mutableListOf()
) : RecyclerView.Adapter<TableViewHolder>() {
    private var listener: ((Int) -> Unit)? = null
    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the view type, so onCreateViewHolder inflates whatever id
        // arrives as viewType.
        return R.layout.table_item
    }

    fun bindItem(holder: TableViewHolder, item: TableItem) {
        holder.applyIcon(item.icon)
        holder.applySelection(item.isSelected)
    }

    /**
     * Clearing every flag first keeps at most one item selected; an index outside the list throws
     * from the list access before any redraw or listener call.
     */
    fun selectItem(index: Int) {
        items.forEach { it.isSelected = false }
        items[index].isSelected = true
        notifyDataSetChanged()
        listener?.invoke(index)
    }

    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        bindItem(holder, items[position])
        holder.itemView.setSafeOnClickListener {
            selectItem(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        // The inflater comes from the first parent's context and is reused for all later rows.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        return TableViewHolder(TableItemBinding.bind(layoutInflater.inflate(viewType, parent, false)))
    }

    // Selects the first item of the given type; does nothing if there is none
    fun selectByType(type: DorleNia.Type) {
        // indexOfFirst yields -1 when no type matches, takeIf turns that into null, and the elvis
        // return exits before selectItem.
        selectItem(items.indexOfFirst { item -> item.type == type }
            .takeIf { index -> index >= 0 } ?: return)
    }

    fun setListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    /**
     * The adapter's own list is refilled in place; the listener is not called, and selection comes
     * only from the new items' flags.
     */
    fun replace(items: List<TableItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
