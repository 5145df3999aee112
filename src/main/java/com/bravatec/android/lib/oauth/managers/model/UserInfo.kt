/*
 * Holds a user's id, optional access token and password, name, email and avatar; @Keep preserves
 * the class during code shrinking.
 */
package com.bravatec.android.lib.oauth.managers.model

import androidx.annotation.Keep

@Keep
class UserInfo(val id: String?,
               val accessToken: String? = null,
               val password: String? = null,
               val name: String?,
               val email: String?,
               val avatar: String?)
