/*
 * Wraps a DealCardView as a list row; each bind copies a Deal's image, title, description and
 * checked state onto that card, with no state kept in the holder.
 */
package checklist.viewholders2

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import ui.dealcard.DealCardView

class DealViewHolder constructor(
    private val view: DealCardView
) : RecyclerView.ViewHolder(view) {


    fun bind(deal: Deal) {
        view.setImageUrl(deal.imageUrl)
        view.setTitle(deal.title)
        view.setDescription(deal.description)
        view.setChecked(deal.isChecked)
    }
}
