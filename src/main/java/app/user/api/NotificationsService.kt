/*
 * Retrofit API that reads and updates a user's notification settings, with the user id as the path
 * segment.
 */
package app.user.api

import net.wellavik.core.core_domain_user.data.entities.notifications.RemoteNotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface NotificationsService {

    @GET("{userId}/notifications")
    suspend fun getNotificationsSettings(
        @Path("userId")
        userId: String,
    ): RemoteNotificationsSettingsEntity

    /**
     * The result is a raw Response with no body, so a non-success status does not throw and must
     * be checked through the Response.
     */
    @PATCH("{userId}/notifications")
    suspend fun updateNotificationsSettings(
        @Path("userId")
        userId: String,
        @Body
        input: UpdateNotificationsInput,
    ): Response<Unit>
}
