package com.bravatec.android.lib.oauth.managers.facebook

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import com.facebook.AccessToken
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import java.security.MessageDigest

/**
 * Facebook login contract; failures are thrown rather than returned.
 */
interface FacebookManager {

    /** Attempts to login, if it's done correctly, it will return the AccessToken */
    suspend fun login(): AccessToken

    /** Returns the user info from login data */
    suspend fun getUserInfo(accessToken: AccessToken? = null): UserInfo?

    /** Performs a logout from Facebook */
    fun logout()

    /**
     * Gives one entry per signing certificate: the SHA digest of its bytes, Base64 encoded.
     * Base64.DEFAULT ends each entry with a newline. Any failure gives an empty list instead of
     * throwing.
     */
    @SuppressLint("PackageManagerGetSignatures")
    fun getFacebookHashKey(context: Context): List<String> = try {
        context.packageManager
            .getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            .signatures
            .map { sign ->
                MessageDigest.getInstance("SHA")
                    .apply { update(sign.toByteArray()) }
                    .let { message ->
                        Base64.encodeToString(message.digest(), Base64.DEFAULT)
                    }
            }
    } catch (ignored: Throwable) {
        emptyList()
    }
}
