/*
 * Declares how a chat is fetched by type, item id and url, as a Single Result of RemoteChatEntity
 * or CustomError.
 */
package messages

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import io.reactivex.rxjava3.core.Single

interface ChatDataSource {
    fun fetchChat(type: String, itemId: String, url: String): Single<Result<RemoteChatEntity, CustomError>>
}
