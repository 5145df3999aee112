package generic

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for a row that only shows its inflated layout and binds nothing. */
class GenericViewHolder(view: View) : RecyclerView.ViewHolder(view)
