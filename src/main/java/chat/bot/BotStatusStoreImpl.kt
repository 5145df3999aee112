/*
 * Holds the bot's display status as one in-memory string that starts at closed. The hide,
 * minimize, close and open calls overwrite it, and setStatus changes it only to one of the four
 * known values. The can-be-shown flag is stored in the preferences provider under the key given to
 * the constructor and defaults to true; the Context arguments go unused.
 */
package chat.bot

import android.content.Context
import com.bravatec.android.lib.preferences.providers.PreferencesProvider

class BotStatusStoreImpl(
    private val preferencesProvider: PreferencesProvider,
    private val getGUID: () -> String,
    private val botCanBeShownFromBackend: String,
) : BotStatusStore {

    private val closeStatus = "close"
    private val openStatus = "open"
    private val hiddenStatus = "hidden"
    private val minimizedStatus = "minimized"

    /**
     * Not persisted, so each new instance starts closed.
     */
    private var status: String = closeStatus

    override fun isClosed(): Boolean = closeStatus == status

    override fun hasUserId(context: Context, userId: String, isUserType: Boolean): Boolean {
        // For a user account the given userId is checked; otherwise the GUID supplier is called,
        // so any non-empty id yields true.
        val id = if (isUserType) userId else getGUID()
        return id.isNotEmpty()
    }

    override fun isHidden(): Boolean = status == hiddenStatus

    override fun hasStatus(status: String?): Boolean = status == this.status

    override fun getMinimizedStatus(): String = minimizedStatus

    override fun hide() {
        status = hiddenStatus
    }

    override fun close() {
        status = closeStatus
    }

    override fun getStatus(): String = status

    override fun setStatus(botStatus: String?) {
        val allowedStatus = listOf(
            closeStatus,
            openStatus,
            hiddenStatus,
            minimizedStatus
        )
        // Null or unknown values, such as "Open" with a capital letter, are ignored and the status
        // stays as it was.
        if (botStatus != null && botStatus in allowedStatus) {
            status = botStatus
        }
    }

    override fun open() {
        status = openStatus
    }

    override fun isMinimized(): Boolean = minimizedStatus == status

    override fun minimize() {
        status = minimizedStatus
    }

    override fun loadCanBeShown(context: Context): Boolean =
        preferencesProvider.getBoolean(key = botCanBeShownFromBackend, defaultValue = true)

    override fun saveCanBeShown(context: Context, canBeShown: Boolean) {
        preferencesProvider.putBoolean(key = botCanBeShownFromBackend, value = canBeShown)
    }
}
