/*
 * Retrofit API for account settings addressed by user id. It has one read and several PATCH calls,
 * each sending a single input body. Some calls return the raw Response, while the email and
 * password updates return a cookies response.
 */
package app.user.api

import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteSettingsEntity
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteUserSettingsCookiesResponse
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.DeactivateAccountInput
import net.wellavik.core.core_domain_user.domain.entities.settings.EmailInput
import net.wellavik.core.core_domain_user.domain.entities.settings.PasswordInput
import net.wellavik.core.core_domain_user.domain.entities.settings.UnlinkAccountInput
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface UserSettingsService {

    @GET("{userId}/settings")
    suspend fun getUserSettings(
        @Path("userId")
        userId: String,
    ): RemoteSettingsEntity

    /**
     * Response<Unit> leaves the HTTP status to the caller instead of throwing on a non-success
     * code.
     */
    @PATCH("{userId}/communityMessages")
    suspend fun updateCommunitySettings(
        @Path("userId")
        userId: String,
        @Body
        communitySettings: CommunitySettingsInput,
    ): Response<Unit>

    /**
     * Unlike the other updates, this call decodes a cookies response body, which the caller can
     * use after the email changes.
     */
    @PATCH("{userId}/updateEmail")
    suspend fun updateEmail(
        @Path("userId")
        userId: String,
        @Body
        editEmail: EmailInput,
    ): RemoteUserSettingsCookiesResponse

    /**
     * The status is returned as a Response, so callers must inspect it to detect failure.
     */
    @PATCH("{userId}/unlinkAccount")
    suspend fun unlinkAccount(
        @Path("userId")
        userId: String,
        @Body
        account: UnlinkAccountInput,
    ): Response<Unit>

    /**
     * This is the only non-suspend member. It returns an RxJava Single of Response<Void>, which
     * works only when the Retrofit instance has an RxJava 3 call adapter.
     */
    @PATCH("{userId}/linkAccountAdd")
    fun addLinkedAccount(
        @Path("userId")
        userId: String,
        @Body
        email: EmailInput,
    ): Single<Response<Void>>

    /**
     * Like updateEmail, this call decodes a cookies response body rather than returning a bare
     * Response.
     */
    @PATCH("{userId}/updatePassword")
    suspend fun updatePassword(
        @Path("userId")
        userId: String,
        @Body
        password: PasswordInput,
    ): RemoteUserSettingsCookiesResponse

    /**
     * Deactivation returns the raw Response, so success is read from its status code.
     */
    @PATCH("{userId}/deactivateAccount")
    suspend fun deactivateAccount(
        @Path("userId")
        userId: String,
        @Body
        deactivateAccount: DeactivateAccountInput,
    ): Response<Unit>
}
