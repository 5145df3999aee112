/*
 * Shows post entities in a RecyclerView, each row drawn by a timeline item view holder. The
 * adapter owns a mutable list that updateItems replaces wholesale before a full refresh, and a tap
 * on a row passes that post's url to onItemClick.
 */
package community

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.planner.TimelineItemViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import homescreen.community.entity.PostsEntity
import ui.home.binding.TimelineItemBinding

class CommunityAdapter(
    private val communityItems: MutableList<PostsEntity> = mutableListOf<PostsEntity>()
) : RecyclerView.Adapter<TimelineItemViewHolder>() {

    /**
     * Receives the tapped post's url; while this is null, taps do nothing.
     */
    var onItemClick: ((String) -> Unit)? = null

    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int {
        return communityItems.size
    }

    override fun onBindViewHolder(holder: TimelineItemViewHolder, position: Int) {
        val item = communityItems[position]
        // with(holder) puts the holder's scope around the call, so bind runs with item as its
        // receiver.
        with(holder) { item.bind() }
        holder.itemView.addAnimationWhenTapWithAction {
            // A post without a url produces no callback.
            item.url?.let { onItemClick?.invoke(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineItemViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return TimelineItemViewHolder(
            TimelineItemBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        )
    }

    fun updateItems(items: List<PostsEntity>) {
        communityItems.clear()
        communityItems.addAll(items)
        notifyDataSetChanged()
    }
}
