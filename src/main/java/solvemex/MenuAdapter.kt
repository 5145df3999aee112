/*
 * Lists menu entries as rows with a title and a guest count. It inflates the stats item layout but
 * binds it through MenuViewHolder, which adds a fixed menu icon. replace swaps the backing list in
 * place and rebinds everything.
 */
package solvemex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StatsItemBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.MenuInfoItem
import resources.LayoutRes

class MenuAdapter(
    private val items: MutableList<MenuInfoItem> = mutableListOf()
) : RecyclerView.Adapter<MenuViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int {
        return items.size
    }

    fun bindItem(holder: MenuViewHolder, item: MenuInfoItem) {
        holder.setTitle(item.title)
        holder.setCount(item.count)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = items[position]
        bindItem(holder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        // Created once from the first parent's context and reused for later holders.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = layoutInflater.inflate(LayoutRes.statsItem, parent, false)
        val binding = StatsItemBinding.bind(view)
        return MenuViewHolder(binding)
    }

    fun replace(items: List<MenuInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        // Refreshes every row, since any row may have changed.
        notifyDataSetChanged()
    }
}
