/*
 * Retrofit API that reads a user's profile and patches its fields, both addressed by user id.
 */
package app.user.api

import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileResponse
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface UserProfileService {

    @GET("{userId}")
    suspend fun getUserProfile(
        @Path("userId")
        userId: String,
    ): RemoteUserProfileResponse

    /**
     * There is no return type, so the suspend call yields Unit and reports an HTTP failure only by
     * throwing.
     */
    @PATCH("{userId}")
    suspend fun updateUserFields(
        @Path("userId")
        userId: String,
        @Body
        updateUserFields: UpdateUserFieldsInput,
    )
}
