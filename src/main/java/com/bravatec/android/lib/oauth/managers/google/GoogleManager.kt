/*
 * Declares Google sign-in operations as RxJava Singles that carry either a UserInfo or an
 * ErrorResponse; loginWithOneTap takes a filterByAuthorizedAccounts flag, and logout succeeds with
 * Any.
 */
package com.bravatec.android.lib.oauth.managers.google

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import io.reactivex.rxjava3.core.Single

interface GoogleManager {
    fun savePassword(username: String, password: String)
    fun login(): Single<Result<UserInfo, ErrorResponse>>
    fun loginWithOneTap(
        filterByAuthorizedAccounts: Boolean
    ): Single<Result<UserInfo, ErrorResponse>>
    fun logout(): Single<Result<Any, ErrorResponse>>
}
