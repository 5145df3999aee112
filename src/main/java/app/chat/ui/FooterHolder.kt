/*
 * Fills and colours a message footer with a sender name, a short time and a seen mark. The
 * implementer supplies the FooterBinding and a Context. Each setter works on its own, and a null
 * input hides its view.
 */
package app.chat.ui

import android.content.Context
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.visibleOrGone
import design.ColorRes
import databinding.FooterBinding
import java.text.DateFormat
import java.util.Date
import java.util.Locale

interface FooterHolder {

    val footerBinding: FooterBinding

    fun getContext(): Context

    fun setFooterColor(sender: Boolean) {
        val footerColor = getContext().color(
            if (sender) ColorRes.surface else ColorRes.textSecondary,
        )
        with(footerBinding) {
            senderName.setTextColor(footerColor)
            timestamp.setTextColor(footerColor)
            seen.setColorFilter(footerColor)
        }
    }

    /**
     * Only null hides the name; an empty string keeps the view visible with no text.
     */
    fun setSenderName(text: String?) {
        with(footerBinding) {
            senderName.visibleOrGone(text != null)
            senderName.text = text
        }
    }

    fun setSeenStatus(show: Boolean) {
        footerBinding.seen.visibleOrGone(show)
    }

    fun setTimestamp(date: Date?) {
        with(footerBinding) {
            timestamp.visibleOrGone(date != null)
            // A null date leaves the old text in the hidden view. Other dates show the time only,
            // in the default locale, e.g. 14:05 as 2:05 PM in US English.
            date?.let {
                timestamp.text = DateFormat
                    .getTimeInstance(DateFormat.SHORT, Locale.getDefault())
                    .format(date)
            }
        }
    }

}
