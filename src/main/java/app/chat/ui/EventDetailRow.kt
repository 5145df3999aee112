package app.chat.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** One detail line of the event card (date, guests); the card hands it its value as subtitle. */
class EventDetailRow(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setSubtitle(value: String?) {
        text = value
    }
}
