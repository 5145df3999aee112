/*
 * Wraps the callback-based Facebook SDK in suspend functions: login clears any existing session,
 * registers a callback on the shared CallbackManager, then starts a read-permission login and
 * resumes the coroutine from that callback. getUserInfo runs an async Graph "me" request and turns
 * its JSON into UserInfo.
 */
package com.bravatec.android.lib.oauth.managers.facebook

import android.app.Activity
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.gson.Gson
import com.bravatec.android.lib.oauth.R
import com.bravatec.android.lib.oauth.extensions.facebookAvatarUrl
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FacebookManagerImpl(
    private val loginManager: LoginManager,
    private val callbackManager: CallbackManager,
    private val activity: Activity
) : FacebookManager {

    /**
     * @see FacebookManager.login
     */
    override suspend fun login(): AccessToken = suspendCancellableCoroutine { cont ->
        loginManager.logOut()
        // Registered before logInWithReadPermissions so the callback is in place when the result
        // returns; a cancel becomes FacebookManagerError.Canceled and an SDK error is rethrown
        // unchanged.
        loginManager.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    cont.resumeWithException(FacebookManagerError.Canceled)
                }

                override fun onError(error: FacebookException) {
                    cont.resumeWithException(error)
                }

                override fun onSuccess(result: LoginResult) {
                    // Skips resuming when the coroutine was already cancelled or resumed.
                    if (cont.isActive) {
                        cont.resume(result.accessToken)
                    }
                }
            }
        )

        // The requested permissions come from the thirdparty_login_permissions string array
        // resource.
        loginManager.logInWithReadPermissions(
            activity,
            activity.resources
                .getStringArray(R.array.thirdparty_login_permissions)
                .asList()
        )
    }

    /**
     * @see FacebookManager.getUserInfo
     */
    override suspend fun getUserInfo(accessToken: AccessToken?): UserInfo? =
        suspendCoroutine { cont ->
            GraphRequest.newMeRequest(accessToken) { me, response ->

                when {
                    // A null response fails with NullPointerException; a response error fails with
                    // its exception, or with NullPointerException when it has none.
                    response == null -> cont.resumeWithException(NullPointerException())
                    response.error == null -> {
                        // Adds accessToken and an avatar URL built from the user id to the
                        // returned JSON, then maps it to UserInfo with Gson; a null me object
                        // yields null.
                        cont.resume(
                            me
                                ?.put("accessToken", accessToken?.token)
                                ?.put("avatar", me.getString("id").facebookAvatarUrl)
                                ?.toString()
                                ?.run { Gson().fromJson(this, UserInfo::class.java) }
                        )
                    }
                    else -> cont.resumeWithException(
                        response.error?.exception ?: NullPointerException()
                    )
                }
            }.apply {
                // Only id, name and email are requested; id must be present for the avatar step.
                parameters = Bundle().apply { putString("fields", "id,name,email") }
            }.executeAsync()
        }

    /**
     * @see FacebookManager.logout
     */
    override fun logout() {
        loginManager.logOut()
    }
}
