package staticcard

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A home card holder without data of its own: the cards adapter keeps its place in the list. */
open class StaticCardViewHolder(view: View) : RecyclerView.ViewHolder(view)
