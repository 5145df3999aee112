/*
 * Declares suspending calls that fetch a user's profile and update selected fields, both keyed by
 * userId. The update returns nothing.
 */
package user.datasource

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfileResponse

interface UserProfileDataSource {
    suspend fun getUserProfile(userId: String): UserProfileResponse
    suspend fun updateUserFields(userId: String, input: UpdateUserFieldsInput)
}
