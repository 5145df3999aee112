/*
 * Shows each filter item as a chip in a RecyclerView and turns a tap into a single selection.
 * Every item whose id matches the tapped one is checked and all others are cleared. The whole list
 * is then rebound, and onItemSelected gets the tapped item. replace swaps the full list and also
 * rebinds everything.
 */
package com.bravatec.android.lib.design_system.views.gpfilterbar.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarChipView
import com.bravatec.android.lib.design_system.views.gpfilterbar.accessibility.GPFilterBarAccessibility

internal class GPFilterBarAdapter(
    private val items: MutableList<GPFilterBarItem> = mutableListOf(),
    private val onItemSelected: (GPFilterBarItem) -> Unit
) : RecyclerView.Adapter<GPFilterBarAdapter.ViewHolder>(), GPFilterBarAccessibility {

    class ViewHolder(
        private val view: GPFilterBarChipView,
        private val itemAccessibilityPrefix: String
    ) : RecyclerView.ViewHolder(view) {

        fun bind(item: GPFilterBarItem) {
            view.apply {
                text = item.title
                checked = item.checked
                contentDescription = "$itemAccessibilityPrefix $text"
            }
        }
    }

    override var itemAccessibilityPrefix: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The prefix is copied into each holder when it is created, so a later change to
        // itemAccessibilityPrefix only reaches holders made afterwards.
        return ViewHolder(GPFilterBarChipView(parent.context), itemAccessibilityPrefix)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The listener is set again on every bind, so a recycled view always acts on the item now
        // at its position.
        holder.itemView.setOnClickListener {
            select(item.id)
            onItemSelected(item)
        }
        holder.bind(item)
    }

    fun replace(items: List<GPFilterBarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    private fun select(id: Int) {
        items.forEach { it.checked = it.id == id }
        notifyDataSetChanged()
    }

}
