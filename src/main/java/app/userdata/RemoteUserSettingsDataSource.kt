/*
 * Declares the remote user-settings operations: reading settings, updating community and password
 * settings, deactivating or unlinking accounts, and changing the email. Most are suspend calls
 * that return a response entity or nothing. The email change also has an RxJava form that returns
 * a Single carrying a Result with a CustomError instead of throwing.
 */
package app.userdata

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteSettingsEntity
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteUserSettingsCookiesResponse
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput

interface RemoteUserSettingsDataSource {
    suspend fun getSettings(userId: String): RemoteSettingsEntity
    suspend fun updateCommunitySettings(userId: String, communitySettings: CommunitySettingsInput)
    suspend fun deactivateAccount(userId: String, reason: String, password: String)
    suspend fun updatePasswordSettings(userId: String, password: String): RemoteUserSettingsCookiesResponse
    suspend fun unlinkAccount(userId: String, accountId: Int)
    suspend fun editUserEmail(userId: String, email: String): RemoteUserSettingsCookiesResponse
    fun editUserEmailRx(userId: String, email: String): Single<Result<Any, CustomError>>
}
