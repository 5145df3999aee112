/*
 * Shows one row per gender entry as a labelled, coloured progress bar whose maximum is the sum of
 * all counts, so each bar reads as that entry's share. totalCount is computed from the constructor
 * list and recomputed in replace, and every bind reads it. The inflater is created lazily from the
 * first parent's context.
 */
package solvemex

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GenderItemBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GenderInfoItem
import resources.LayoutRes

class GenderAdapter(
    private val items: MutableList<GenderInfoItem> = mutableListOf()
) : RecyclerView.Adapter<GenderViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    /**
     * Sum of counts from the constructor list or from the last replace.
     */
    private var totalCount: Int = items.sumOf { it.count }

    override fun getItemCount(): Int {
        return items.size
    }

    fun bindItem(holder: GenderViewHolder, item: GenderInfoItem) {
        holder.setLabel(item.title)
        holder.setProgress(item.count)
        // With counts 3 and 5 the maximum is 8, so the bars fill 3/8 and 5/8; when every count is
        // zero the maximum is 0.
        holder.setMax(totalCount)
        // colorHex must be a string that Color.parseColor accepts, otherwise it throws
        // IllegalArgumentException and the bind fails.
        holder.setTint(Color.parseColor(item.colorHex))
    }

    override fun onBindViewHolder(holder: GenderViewHolder, position: Int) {
        val item = items[position]
        bindItem(holder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenderViewHolder {
        // Created once from the first parent and reused for every later holder.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = layoutInflater.inflate(LayoutRes.genderItem, parent, false)
        val binding = GenderItemBinding.bind(view)
        return GenderViewHolder(binding)
    }

    fun replace(items: List<GenderInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        // The sum of all counts is the maximum of every row's progress bar.
        totalCount = items.sumOf { it.count }
        // Every row must rebind, because a new total changes the maximum even of rows whose own
        // item did not change.
        notifyDataSetChanged()
    }
}
