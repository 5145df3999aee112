/*
 * Declares Retrofit calls, each a form-encoded POST under auth/android/. They register a device
 * token, report an app session, bind a user to the device token or unbind it, and send a
 * heartbeat. Every call is a suspend function, so it must run inside a coroutine. All calls except
 * the heartbeat return a LegacyResult wrapping a RemoteDeviceEntity.
 */
package deviceauth

import net.wellavik.core.core_domain_auth.data.datasources.legacy.entities.RemoteDeviceEntity
import net.wellavik.planner.lib.legacy.entities.LegacyResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceAuthApi {

    @POST("auth/android/register")
    @FormUrlEncoded
    suspend fun registerDevice(
        @Field("device_token") currentDeviceToken: String,
        @Field("version") appVersion: String,
        @Field("id_custom_user") userId: String
    ): LegacyResult<RemoteDeviceEntity>

    /**
     * The userId argument goes out under id_for_vendor, not id_custom_user as in registerDevice.
     * Retrofit leaves a null field out of the form body, so either timestamp may be absent.
     */
    @POST("auth/android/trackappsession")
    @FormUrlEncoded
    suspend fun trackAppSession(
        @Field("device_token") currentDeviceToken: String,
        @Field("version") appVersion: String,
        @Field("id_for_vendor") userId: String,
        @Field("from_background") fromBackground: Int,
        @Field("system_name") systemName: String,
        @Field("system_version") systemVersion: String,
        @Field("manufacturer") manufacturer: String,
        @Field("model") model: String,
        @Field("id_item") id: Int,
        @Field("init_session_ts") initSessionTs: Long?,
        @Field("end_session_ts") endSessionTs: Long?
    ): LegacyResult<RemoteDeviceEntity>

    /**
     * The id is placed in the URL path, while the token travels in the form body.
     */
    @POST("auth/android/binduser/{id}")
    @FormUrlEncoded
    suspend fun bindUser(
        @Path("id") id: Int,
        @Field("device_token") currentDeviceToken: String
    ): LegacyResult<RemoteDeviceEntity>

    @POST("auth/android/unbinduser")
    @FormUrlEncoded
    suspend fun unbindUser(@Field("device_token") currentDeviceToken: String): LegacyResult<RemoteDeviceEntity>

    @POST("auth/android/heartbeat")
    @FormUrlEncoded
    suspend fun sendHeartbeat(
        @Field("device_token") currentDeviceToken: String,
        @Field("version") appVersion: String
    ): Any
}
