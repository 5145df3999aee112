package app.planner.chat

import android.view.View
import chat.StringResources
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads a chat bubble as one item: sender (left out for the user's own messages), text and time.
 */
internal fun bindMessage(
    view: View,
    message: String,
    isUserSender: Boolean,
    senderName: String?,
    millis: Long,
) {
    with(view) {
        contentDescription = resources.getString(
            StringResources.messageTimeDescription,
            if (isUserSender) "" else senderName.orEmpty(),
            message,
            DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(Date(millis)),
        )
        changeAccessibilityInfo(resources.getString(StringResources.messageLabel))
    }
}
