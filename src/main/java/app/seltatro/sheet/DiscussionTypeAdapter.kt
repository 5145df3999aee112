/*
 * Feeds a RecyclerView with one button per discussion type. Each button shows the type's text on
 * its color and, when clicked, passes its url and tracking to callback. The data lives in items,
 * which replaceItems overwrites in place, and the caller then has to notify the adapter.
 */
package app.seltatro.sheet

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBinding
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType

class DiscussionTypeAdapter(
    private val items: ArrayList<DiscussionType> = arrayListOf(),
    val callback: ((url: String, tracking: String?) -> Unit)
) : RecyclerView.Adapter<DiscussionTypeAdapter.ViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    /**
     * Shows a discussion type as a button that reports its url and tracking when clicked
     */
    inner class ViewHolder(private val viewBinding: ItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(item: DiscussionType) {
            viewBinding.button.run {
                text = item.text
                // parseColor throws IllegalArgumentException if item.color is not a color string
                // such as "#RRGGBB".
                setBackgroundColor(Color.parseColor(item.color))
                setOnClickListener { callback.invoke(item.url, item.tracking) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The inflater is taken from the first parent's context and reused for every later holder.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return ViewHolder(
            viewBinding = ItemBinding.inflate(layoutInflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Copies the given list into the held one, so later changes to the argument do not reach the
     * adapter, and no change notification is sent here.
     */
    fun replaceItems(items: List<DiscussionType>) {
        this.items.clear()
        this.items.addAll(items)
    }
}
