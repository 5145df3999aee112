/*
 * Shows Article models in a RecyclerView: each holder wraps an inflated ArticleItemBinding, the
 * bind extension fills each row, and a tap on a row passes that row's article to clickListener.
 * updateItems replaces the whole list and redraws every row.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import checklist.viewholders2.bind
import checklist.viewholders2.ArticleViewHolder
import databinding.ArticleItemBinding
import net.wellavik.planner.multi.checklist.presentation.commons.models.Article

class ArticleAdapter(private val items: MutableList<Article> = mutableListOf()) :
  RecyclerView.Adapter<ArticleViewHolder>() {

  var clickListener: ((Article) -> Unit)? = null

  /**
   * Set on the first onCreateViewHolder call from that parent's context, then reused for every
   * later row.
   */
  private lateinit var layoutInflater: LayoutInflater

  override fun getItemCount(): Int = items.size

  override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
    val item = items[position]
    holder.bind(item)

    holder.itemView.addAnimationWhenTapWithAction { clickListener?.invoke(item) }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
    if (!::layoutInflater.isInitialized) {
      layoutInflater = LayoutInflater.from(parent.context)
    }

    return ArticleViewHolder(ArticleItemBinding.inflate(layoutInflater, parent, false))
  }

  fun updateItems(newItems: List<Article>) {
    items.clear()
    items.addAll(newItems)

    notifyDataSetChanged()
  }
}
