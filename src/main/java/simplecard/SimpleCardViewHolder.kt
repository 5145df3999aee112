package simplecard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import simple.SimpleCard

/** A home card that opens its page when tapped. */
class SimpleCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

fun bindSimpleCard(holder: SimpleCardViewHolder, card: SimpleCard, onClick: () -> Unit) {
    holder.itemView.setOnClickListener { onClick() }
}
