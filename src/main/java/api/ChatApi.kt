/*
 * Fetches one chat by type and item id, with a URL sent as a query parameter. The raw Retrofit
 * Response lets callers read the HTTP status as well as the body.
 */
package api

import com.bravatec.android.lib.base.classes.PojoResponseAndError
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The concierge chat (on the core API). */
interface ChatApi {
    @GET("chat/{type}/{itemId}")
    fun fetchChat(
        @Path("type") type: String,
        @Path("itemId") itemId: String,
        @Query("url") url: String,
    ): Single<Response<PojoResponseAndError<RemoteChatEntity>>>
}
