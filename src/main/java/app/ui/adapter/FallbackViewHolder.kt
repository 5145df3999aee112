package app.ui.adapter

import android.view.View
import staticcard.StaticCardViewHolder

/** Holds a card the app cannot show: its empty view takes no room and binds nothing. */
class FallbackViewHolder(view: View) : StaticCardViewHolder(view)
