/*
 * Adapter for a list made of a header row, one row per tool and an optional trailing concierge
 * row, all read from the given content. The header takes position 0, so every tool sits one
 * position later than its index. Clicks on a tool or on the concierge row go to the caller's
 * callbacks, carrying the links and tag from the content.
 */
package app.tools.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tools.databinding.ConciergeItemBinding
import app.tools.databinding.HeaderItemBinding
import app.tools.databinding.ToolItemBinding
import app.tools.model.Tool
import app.tools.model.ToolsContent
import app.ui.resources.StringResources

class ToolsAdapter(
    private val toolsContent: ToolsContent,
    private var openTool: (titleToSend: Int, authLinkToSend: String, unauthLinkToSend: String, toolTag: String?) -> Unit,
    private var openConcierge: (String?, String?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val LABEL_ITEM = 0
        private const val TOOL_ITEM = 1
        private const val CONCIERGE_ITEM = 2
    }

    override fun getItemCount(): Int {
        // The header always adds one row and the concierge row adds another. For example, 4 tools
        // give 6 items with concierge and 5 items without.
        return toolsContent.tools.size + (if (toolsContent.showConcierge) 2 else 1)
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> LABEL_ITEM
            // Concierge can only be the last position, and only when it is enabled. With 4 tools
            // plus concierge, position 5 is the concierge row.
            toolsContent.showConcierge && position == itemCount - 1 -> CONCIERGE_ITEM
            else -> TOOL_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only tool rows need binding per position. Header and concierge rows are filled once,
        // when they are created.
        when (holder) {
            is ToolViewHolder -> holder.bind(position)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            LABEL_ITEM -> HeaderViewHolder(HeaderItemBinding.inflate(inflater, viewGroup, false))
            CONCIERGE_ITEM -> ConciergeViewHolder(ConciergeItemBinding.inflate(inflater, viewGroup, false))
            else -> ToolViewHolder(ToolItemBinding.inflate(inflater, viewGroup, false))
        }
    }

    inner class HeaderViewHolder(viewBinding: HeaderItemBinding) : RecyclerView.ViewHolder(viewBinding.root)

    inner class ConciergeViewHolder(viewBinding: ConciergeItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {

        /**
         * This content does not depend on position, so the label and click handler are set once,
         * at creation.
         */
        init {
            itemView.setOnClickListener { onClick(it) }
            viewBinding.label.text = itemView.context.getString(
                StringResources.conciergeLabelFormat,
                itemView.context.getString(StringResources.conciergeLabelValue)
            )
        }

        private fun onClick(toolView: View) {
            openConcierge(toolsContent.conciergeAuthLink, toolsContent.conciergeUnauthLink)
        }
    }

    inner class ToolViewHolder(private val binding: ToolItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // Subtracting one skips the header, so position 1 shows tools[0].
            val item = toolsContent.tools[position - 1]
            binding.run {
                icon.setImageResource(item.iconRes)
                title.setText(item.titleRes)
            }
            // The listener is set again on each bind, so a recycled holder opens the tool it now
            // shows.
            binding.root.setOnClickListener { onToolClick(item, it) }
        }

        private fun onToolClick(item: Tool, toolView: View) {
            openTool(item.titleRes, item.authLink, item.unauthLink, item.toolTag)
        }
    }
}
