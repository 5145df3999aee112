package com.bravatec.android.lib.oauth.managers.google

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import mn.t_2

interface GoogleManager {
    fun savePassword(username: String, password: String)
    fun login(): t_2<Result<UserInfo, ErrorResponse>>
    /**
     * filterByAuthorizedAccounts is the same flag that GoogleManagerError.Canceled.OneTap carries.
     */
    fun loginWithOneTap(
        filterByAuthorizedAccounts: Boolean
    ): t_2<Result<UserInfo, ErrorResponse>>
    fun logout(): t_2<Result<Any, ErrorResponse>>
}
