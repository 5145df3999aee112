/*
 * Declares fetching a user's profile response and updating chosen profile fields, both keyed by
 * user id. Updates return no value.
 */
package app.userdata

import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileResponse
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput

public interface UserProfileDataSource {
    public suspend fun getUserProfile(userId: String): RemoteUserProfileResponse

    public suspend fun updateUserFields(userId: String, userFields: UpdateUserFieldsInput)
}
