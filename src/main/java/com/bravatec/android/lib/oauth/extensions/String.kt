/*
 * Builds a large Facebook Graph profile-picture URL from an id string.
 */
package com.bravatec.android.lib.oauth.extensions

import com.facebook.FacebookSdk

internal val String.facebookAvatarUrl: String
    get() = "https://graph.facebook.com/${FacebookSdk.getGraphApiVersion()}/$this/picture?type=large"
