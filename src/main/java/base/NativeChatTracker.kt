/*
 * Uses an optional NativeDataTracking to start a chat through a lazily injected BotInitializer and
 * to run tracking JavaScript in a web view through AnalyticsUtils. Set nativeDataTracking before
 * either call. Without it, the chat starts with an empty URL and tracking is skipped.
 */
package base

import chat.bot.BotInitializer
import chat.bot.ChatEventTracker
import chat.bot.ChatView
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class NativeChatTracker(private val analyticsUtils: AnalyticsUtils) : KoinComponent {
    var nativeDataTracking: NativeDataTracking? = null
    private val chatManagerLazy = this.inject<BotInitializer>()

    val chatManager: BotInitializer get() = chatManagerLazy.value

    fun openChat(chatManagerInteractor: ChatEventTracker, nativeChatManager: ChatView) {
        // The trailing lambda always returns true.
        chatManager.initialize(nativeDataTracking?.url.orEmpty(), nativeChatManager, chatManagerInteractor) {
            true
        }
    }

    fun trackWebViewJavascript() {
        nativeDataTracking?.javascript?.let(analyticsUtils::trackInWebView)
    }

}
