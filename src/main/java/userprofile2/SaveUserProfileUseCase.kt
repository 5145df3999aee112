/*
 * Contract for saving a user's profile for a given user id.
 */
package userprofile2

import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input

interface SaveUserProfileUseCase {
    suspend operator fun invoke(userId: String, input: SaveUserProfileV2Input)

}
