/*
 * Lists groups with the gender row layout and GenderViewHolder, and each bar's maximum is the sum
 * of all group counts held in totalCount. replace swaps the data, recomputes that sum and rebinds
 * every row. The inflater is created from the first parent's context and reused.
 */
package solvemex

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GenderItemBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GroupsInfoItem
import resources.LayoutRes

class GroupsAdapter(
    private val items: MutableList<GroupsInfoItem> = mutableListOf()
) : RecyclerView.Adapter<GenderViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    /**
     * Starts at zero even when the constructor receives items, so rows bound before the first
     * replace get a maximum of 0.
     */
    private var totalCount: Int = 0

    override fun getItemCount(): Int {
        return items.size
    }

    fun bindItem(holder: GenderViewHolder, item: GroupsInfoItem) {
        holder.setLabel(item.title)
        holder.setProgress(item.count)
        holder.setMax(totalCount)
        // Throws IllegalArgumentException if colorHex is not a colour string that Color.parseColor
        // accepts.
        holder.setTint(Color.parseColor(item.colorHex))
    }

    override fun onBindViewHolder(holder: GenderViewHolder, position: Int) {
        val item = items[position]
        bindItem(holder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenderViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = layoutInflater.inflate(LayoutRes.genderItem, parent, false)
        val binding = GenderItemBinding.bind(view)
        return GenderViewHolder(binding)
    }

    fun replace(items: List<GroupsInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        // The sum of all counts is the maximum of every row's progress bar.
        totalCount = items.sumOf { it.count }
        // Rebinds all rows because the new total changes every row's maximum.
        notifyDataSetChanged()
    }
}
