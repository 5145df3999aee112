/*
 * Declares a suspending, invokable use case that changes one user's community settings.
 */
package app.user

import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput

interface ChangeUserCommunitySettingsUseCase {
    suspend operator fun invoke(userId: String, input: ChangeUserCommunitySettingsInput): Unit
}
