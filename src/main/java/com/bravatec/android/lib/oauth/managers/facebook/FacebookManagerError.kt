/*
 * Error type that FacebookManagerImpl.login throws when the login callback reports cancellation.
 */
package com.bravatec.android.lib.oauth.managers.facebook

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class FacebookManagerError : ErrorResponse() {
    object Canceled : FacebookManagerError()
}
