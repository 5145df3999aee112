/*
 * Holds user account settings. Every field is nullable and defaults to null, so values missing
 * from the source stay null. @Keep keeps these classes from being removed by code shrinking.
 */
package net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model

import androidx.annotation.Keep

@Keep
class Settings (
        val email: String? = null,
        val linkedAccounts: List<Account>? = null,
        val canReceiveMassiveWallMessages: Boolean? = null,
        val canReceiveMessagesFromPublicCommunity: Boolean? = null
) {

    @Keep
    class Account (
            val id: Int? = null,
            val email: String? = null,
            val name: String? = null
    )
}
