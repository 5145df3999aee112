/*
 * Declares the user settings backend calls, each taking a userId. They read settings, update
 * community settings, close the account with a reason and password, remove an account by id,
 * change the email and fetch cookies.
 */
package user.datasource

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.CookiesEntity
import net.wellavik.core.core_domain_user.domain.entities.settings.SettingsEntity

interface UserSettingsDataSource {
    suspend fun getSettings(userId: String): SettingsEntity
    suspend fun updateCommunitySettings(userId: String, input: CommunitySettingsInput)
    suspend fun closeAccount(userId: String, reason: String, password: String)
    /**
     * Both cookie lookups return a CookiesEntity and differ only in the second credential: a
     * password here, an email below.
     */
    suspend fun getCookiesWithPassword(userId: String, password: String): CookiesEntity
    suspend fun removeAccount(userId: String, accountId: Int)
    suspend fun getCookiesByEmail(userId: String, email: String): CookiesEntity
    /**
     * Unlike the other members this is not suspending; it returns a Single wrapping a Result with
     * CustomError failures.
     */
    fun changeEmail(userId: String, email: String): Single<Result<Any, CustomError>>
}
