/*
 * Gives a chat message bubble a spoken description that combines the amount, the message text and
 * the message time, plus a message label.
 */
package app.accessibility

import chat.StringResources
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import widgets.ChatMessageView

interface DateAccessibility {
    fun applyTo(
        chatMessageView: ChatMessageView,
        amount: String,
        message: String,
        millis: Long
    ) {
        chatMessageView.binding.messageBubble.apply {
            // The time is formatted in the default locale's short time style from millis as epoch
            // milliseconds, so a clock time is spoken and no date.
            contentDescription =
                resources.getString(
                    StringResources.messageTimeDescription,
                    amount,
                    message,
                    DateFormat
                        .getTimeInstance(DateFormat.SHORT, Locale.getDefault())
                        .format(Date(millis))
                )
            changeAccessibilityInfo(resources.getString(StringResources.messageLabel))
        }
    }
}
