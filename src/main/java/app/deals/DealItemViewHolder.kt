/*
 * Row holder that fills a DealCardView's image, title, description and checked flag from a deal
 * item; a row of any other view type is left as it is.
 */
package app.deals

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dealmodels.ItemModel
import ui.dealcard.DealCardView

class DealItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  fun bind(deal: ItemModel) {
    (itemView as? DealCardView)?.apply {
      setImageUrl(deal.imageUrl)
      setTitle(deal.title)
      setDescription(deal.description)
      setChecked(deal.isChecked)
    }
  }
}
