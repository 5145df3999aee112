/*
 * Implements the user-settings data source by passing each call straight to the remote settings
 * data source. Where a value comes back, it is turned into a domain entity through Converter's
 * convert. The suspend methods each make one remote call. changeEmail instead hands back the
 * remote Rx Single. The two methods that return cookies read the cookies field of the remote
 * response and fall back to an empty CookiesEntity when that field is null.
 */
package app.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.CookiesEntity
import net.wellavik.core.core_domain_user.domain.entities.settings.SettingsEntity
import user.datasource.UserSettingsDataSource
import app.userdata.RemoteUserSettingsDataSource

public class UserSettingsRepositoryImpl(
    private val remoteDataSource: RemoteUserSettingsDataSource
) : UserSettingsDataSource, Converter {

    public override suspend fun getSettings(userId: String): SettingsEntity =
        remoteDataSource.getSettings(userId).convert(SettingsEntity::class)

    public override suspend fun updateCommunitySettings(userId: String, input: CommunitySettingsInput) {
        remoteDataSource.updateCommunitySettings(userId, input)
    }

    public override suspend fun closeAccount(userId: String, reason: String, password: String) {
        remoteDataSource.deactivateAccount(userId, reason, password)
    }

    public override suspend fun getCookiesWithPassword(userId: String, password: String): CookiesEntity {
        val cookies = remoteDataSource.updatePasswordSettings(userId, password).cookies
        // The cookies come from the response to the password-settings update. A null value yields
        // a default-constructed CookiesEntity, so callers never receive null here.
        return cookies?.convert(CookiesEntity::class) ?: CookiesEntity()
    }

    public override suspend fun removeAccount(userId: String, accountId: Int) {
        remoteDataSource.unlinkAccount(userId, accountId)
    }

    public override suspend fun getCookiesByEmail(userId: String, email: String): CookiesEntity {
        val cookies = remoteDataSource.editUserEmail(userId, email).cookies
        return cookies?.convert(CookiesEntity::class) ?: CookiesEntity()
    }

    /**
     * This method is not suspend and does no conversion: it returns the remote RxJava Single with
     * its Result as it stands.
     */
    public override fun changeEmail(userId: String, email: String): Single<Result<Any, CustomError>> {
        return remoteDataSource.editUserEmailRx(userId, email)
    }
}
