package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holds a card the app cannot show: its empty view takes no room and binds nothing. */
class FallbackViewHolder(view: View) : RecyclerView.ViewHolder(view)
