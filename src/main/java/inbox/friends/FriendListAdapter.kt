/*
 * Shows Friend rows in a RecyclerView from a list the adapter owns. Each row is inflated from
 * FriendItemBinding and filled by FriendViewHolder. A row tap hands that row's Friend to
 * onItemClick. replaceItems swaps the whole contents and redraws every row.
 */
package inbox.friends

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import inboxui.FriendItemBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend

class FriendListAdapter(
    private val itemList: MutableList<Friend> = mutableListOf(),
    private val onItemClick: (item: Friend) -> Unit
) : RecyclerView.Adapter<FriendViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches item views itself.
        val binding = FriendItemBinding.inflate(inflater, parent, false)
        return FriendViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        val item = itemList[position]
        holder.bind(
            friend = item,
            onClick = { onItemClick(item) },
        )
    }

    override fun getItemCount() = itemList.size

    /**
     * Copies the entries into the owned list, so later changes to newItemList are not seen.
     * notifyDataSetChanged rebinds every row without item animations.
     */
    fun replaceItems(newItemList: List<Friend>) {
        itemList.clear()
        itemList.addAll(newItemList)
        notifyDataSetChanged()
    }

}
