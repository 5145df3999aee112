/*
 * Implements the user-profile contract over a remote data source that shares its simple name but
 * lives in another package. Profile reads are converted to UserProfileResponse, and field updates
 * are forwarded unchanged.
 */
package app.repository

import com.bravatec.android.lib.base.interfaces.Converter
import app.userdata.UserProfileDataSource
import user.datasource.UserProfileDataSource as UserRepositoryV2
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfileResponse

class UserRepositoryV2Impl(
    private val remoteDS: UserProfileDataSource
) : UserRepositoryV2, Converter {

    override suspend fun getUserProfile(userId: String): UserProfileResponse {
        return convert(remoteDS.getUserProfile(userId), UserProfileResponse::class)
    }

    /**
     * No try/catch here, so any exception from the data source reaches the caller.
     */
    override suspend fun updateUserFields(userId: String, userFields: UpdateUserFieldsInput) {
        remoteDS.updateUserFields(userId, userFields)
    }
}
