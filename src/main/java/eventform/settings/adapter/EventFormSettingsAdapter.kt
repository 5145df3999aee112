/*
 * Shows settings items in a RecyclerView with two row kinds: StandardItem entries use the standard
 * layout and StandardViewHolder, and all other entries use the button layout and ButtonViewHolder.
 * The layout resource id serves as the view type, so onCreateViewHolder inflates it directly and
 * picks the holder by comparing it. Row clicks go through each holder's actionCallback to
 * onStandardItemClick or buttonClickListener, and replace swaps in a new list and redraws every
 * row.
 */
package eventform.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ButtonItemBinding
import app.ui.binding.ImageTextItemBinding
import planner.errors.ActionItem as EventFormSettingItem
import resources.LayoutRes

/**
 * The Adapter class extends [RecyclerView.Adapter] to populate the recycle view container
 * @param items a mutable list of [EventFormSettingItem]
 */
class EventFormSettingsAdapter(private val items: MutableList<EventFormSettingItem> = mutableListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    var onStandardItemClick: ((EventFormSettingItem.StandardItem) -> Unit)? = null
    var buttonClickListener: (() -> Unit)? = null

    override fun getItemCount() = items.size

    /**
     * Returns a layout id, not an index, and anything other than a StandardItem gets the button
     * layout.
     */
    override fun getItemViewType(position: Int) =
        when (items[position]) {
            is EventFormSettingItem.StandardItem -> {
                LayoutRes.standardItem
            }
            else -> {
                LayoutRes.buttonItem
            }
        }

    private fun bindStandardItem(holder: StandardViewHolder, item: EventFormSettingItem.StandardItem) {
        holder.apply {
            inputText = item.title
            // The listener is read at click time, so one assigned after binding still receives the
            // click.
            actionCallback = {
                onStandardItemClick?.invoke(item)
            }
        }
    }

    private fun bindButtonItem(holder: ButtonViewHolder, item: EventFormSettingItem.ButtonItem) {
        holder.apply {
            setLinkText(item.title)
            actionCallback = {
                buttonClickListener?.invoke()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is StandardViewHolder -> {
                val item = (items[position] as EventFormSettingItem.StandardItem)
                bindStandardItem(holder, item)
            }
            is ButtonViewHolder -> {
                val item = (items[position] as EventFormSettingItem.ButtonItem)
                bindButtonItem(holder, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Created once from the first parent's context and reused for every later row.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        // Not attached to the parent here, since RecyclerView adds the row itself.
        val view = layoutInflater.inflate(viewType, parent, false)

        return if (viewType == LayoutRes.standardItem) {
            StandardViewHolder(ImageTextItemBinding.bind(view))
        } else {
            ButtonViewHolder(ButtonItemBinding.bind(view))
        }
    }

    fun replace(items: List<EventFormSettingItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
