/*
 * Contract for sending activity results to callbacks registered by request code.
 */
package com.bravatec.android.lib.oauth.managers.callback

import android.content.Intent

interface CallbackManager {
    fun addCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Unit)
    fun removeCallback(requestCode: Int)
    /**
     * Receives activity results and dispatches them to the callback registered for `requestCode`.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
