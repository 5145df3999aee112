/*
 * Builds its own TextView in code, with no layout file, spanning the list's width with centred
 * text. bind fills it with the date or hides it.
 */
package timestamp

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** Centred day line between chat messages; a null date hides it. */
class TimestampViewHolder(context: Context) : RecyclerView.ViewHolder(
    TextView(context).apply {
        /**
         * Uses RecyclerView.LayoutParams because the view goes straight into a RecyclerView.
         */
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        gravity = Gravity.CENTER
    },
) {

    fun bind(date: Date?) {
        (itemView as TextView).apply {
            visibleOrGone(date != null)
            text = date?.let {
                // A medium-length date in the device's current locale, read again at each bind.
                DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(it)
            }
        }
    }
}
