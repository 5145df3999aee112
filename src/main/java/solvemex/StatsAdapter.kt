/*
 * Lists guest statistics, each row with a title, a pluralised guest count and a remote icon,
 * through StatsViewHolder on the stats item layout. replace swaps the backing list in place and
 * rebinds every row. The inflater is created lazily from the first parent's context.
 */
package solvemex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StatsItemBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GuestStatsItem
import resources.LayoutRes

class StatsAdapter(
    private val items: MutableList<GuestStatsItem> = mutableListOf()
) : RecyclerView.Adapter<StatsViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int {
        return items.size
    }

    fun bindItem(holder: StatsViewHolder, item: GuestStatsItem) {
        holder.setTitle(item.title)
        holder.setCount(item.count)
        // Runs on every bind, also with null, so a recycled holder never keeps the previous row's
        // icon.
        holder.setIconUrl(item.iconUrl)
    }

    override fun onBindViewHolder(holder: StatsViewHolder, position: Int) {
        val item = items[position]
        bindItem(holder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsViewHolder {
        // Created once from the first parent's context and reused afterwards.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = layoutInflater.inflate(LayoutRes.statsItem, parent, false)
        val binding = StatsItemBinding.bind(view)
        return StatsViewHolder(binding)
    }

    fun replace(items: List<GuestStatsItem>) {
        this.items.clear()
        this.items.addAll(items)
        // Refreshes every row, since any position may now hold a different item.
        notifyDataSetChanged()
    }
}
