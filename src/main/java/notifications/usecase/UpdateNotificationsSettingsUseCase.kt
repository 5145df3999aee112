/*
 * Declares a suspending, callable update of one user's notification settings from a domain input.
 */
package notifications.usecase

import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput

interface UpdateNotificationsSettingsUseCase {

    suspend operator fun invoke(userId: String, input: UpdateNotificationsSettingsInput)

}
