/*
 * Shows a list of QuaneLixItem cards in a RecyclerView, binding each through NavItemViewHolder and
 * passing a tapped card's route and type to itemClickListener. The inflater is cached on first
 * use, and updateItems swaps the list contents in place.
 */
package app.quanelix

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.nav.NavItemViewHolder
import app.dashboard.nav.bind
import app.databinding.QuaneLixBinding
import app.quanelix.model.QuaneLixItem
import app.quanelix.model.QuaneLixItemType
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction

data class QuaneLixCardAdapter(
    private val items: MutableList<QuaneLixItem> = mutableListOf()
) :
    RecyclerView.Adapter<NavItemViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    var itemClickListener: ((String, QuaneLixItemType) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NavItemViewHolder {
        // Set once from the first parent's context and reused for every later view holder.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        return NavItemViewHolder(QuaneLixBinding.inflate(layoutInflater))
    }

    override fun onBindViewHolder(
        holder: NavItemViewHolder,
        position: Int
    ) {
        val item = items[position]

        holder.bind(item)
        // The listener is read at tap time, so one assigned after binding still fires; if it is
        // null, nothing is invoked.
        holder.itemView.addAnimationWhenTapWithAction { itemClickListener?.invoke(item.route, item.type) }
    }

    override fun getItemCount() = items.size

    /**
     * Clears and copies without any change notification, so the caller must notify the adapter to
     * redraw.
     */
    fun updateItems(items: List<QuaneLixItem>) {
        this.items.clear()
        this.items.addAll(items)
    }
}
