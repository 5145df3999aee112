/*
 * Keeps a map from request code to callback. Each activity result goes first to the injected
 * Facebook SDK callback manager, then to the callback for that code, if one exists.
 */
package com.bravatec.android.lib.oauth.managers.callback

import android.content.Intent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CallbackManagerImpl : CallbackManager, KoinComponent {

    /**
     * Holds one callback per request code, so adding a second callback for the same code replaces
     * the first.
     */
    private val callbacks = hashMapOf<Int, (resultCode: Int, data: Intent?) -> Unit>()

    private val callbackManager: com.facebook.CallbackManager by inject()

    override fun addCallback(
        requestCode: Int,
        callback: (resultCode: Int, data: Intent?) -> Unit
    ) {
        callbacks[requestCode] = callback
    }

    override fun removeCallback(requestCode: Int) {
        callbacks.remove(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        // Codes with no callback are ignored here. A callback stays registered after it runs until
        // `removeCallback` is called.
        callbacks[requestCode]?.invoke(resultCode, data)
    }
}
