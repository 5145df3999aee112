/*
 * Shows a full-screen Compose layer built from a BralaRia taken from the launching intent, and
 * reports how the user left it. Tracking JavaScript from the input is passed to AnalyticsUtils
 * when the layer first appears and on each way out. Choosing a link or closing with a URL sets a
 * result code plus a deep-link extra before finishing. Dismissing and pressing back only track and
 * finish, so no result is set and the caller gets the platform default of RESULT_CANCELED.
 */
package net.wellavik.launcher.presentation.bralaria.ui

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import reviewslayerui.BralaRiaContent

import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import app.soldetro.BralaRia

import org.koin.android.ext.android.inject

import uiresources.R

@Suppress("DEPRECATION")
class BralaRiaActivity : ComponentActivity() {

    companion object {
        private const val VENDOR_REVIEWS_LAYER_INPUT_ARGUMENTS = "bralaRiaInputArguments"
        private const val VENDOR_REVIEWS_LAYER_OUTPUT_ARGUMENTS = "bralaRiaOutputArguments"
        /**
         * Callers tell the two exits apart by these codes, which differ from RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        private const val MAIN_BUTTON_ACTION = 2
        private const val CLOSE_BUTTON_ACTION = 1
    }

    val analyticsUtils by inject<AnalyticsUtils>()
    /**
     * Lazy, so the intent is read once, on first access after creation. From API 33 the typed
     * getParcelable overload is used; older versions need the deprecated one, which the
     * class-level suppression covers.
     */
    private val inputArguments by lazy {
        if (isTiramisuOrGreater())
            intent?.extras?.getParcelable(VENDOR_REVIEWS_LAYER_INPUT_ARGUMENTS, BralaRia::class.java)
        else
            intent?.extras?.getParcelable<BralaRia>(VENDOR_REVIEWS_LAYER_INPUT_ARGUMENTS)
    }
    /**
     * True both when the input is missing and when its vendor list is null or empty.
     */
    private val hasNoVendors by lazy {
        inputArguments?.vendors.isNullOrEmpty()
    }

    private val showJavascript by lazy { inputArguments?.trackingParams?.show?.javascript }
    /**
     * Taken from the close button, and sent on dismiss and on back press.
     */
    private val clickJavascript by lazy { inputArguments?.buttons?.close?.trackingParams?.click?.javascript }
    /**
     * Taken from the main button, and sent when the layer is closed with a URL.
     */
    private val secondaryClickJavascript by lazy { inputArguments?.buttons?.main?.trackingParams?.click?.javascript }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = colorResource(R.color.layer_background)
            ) {
                // Without input arguments nothing is drawn, leaving only the empty background
                // surface.
                inputArguments?.let { composeInputArguments ->
                    showJavascript?.let { showJS ->
                        LaunchedEffect(showJS) {
                            trackInWebView(showJS)
                        }
                    }
                    BralaRiaContent(
                        composeInputArguments,
                        hasNoVendors,
                        onLinkSelected = { deepLinkUrl, trackingJS ->
                            trackingJS?.let {
                                // Uses the tracking script supplied with the selected link rather
                                // than a button-level one.
                                trackInWebView(it)
                            }
                            finishWithResult(
                                resultCode = MAIN_BUTTON_ACTION,
                                deepLink = deepLinkUrl
                            )
                        },
                        onCloseWithUrl = { deepLinkUrl ->
                            secondaryClickJavascript?.let {
                                trackInWebView(it)
                            }
                            finishWithResult(
                                resultCode = CLOSE_BUTTON_ACTION,
                                deepLink = deepLinkUrl
                            )
                        },
                        onDismiss = {
                            finishAndTrack()
                        }
                    )
                }
            }
        }

        // Replaces the default back handling, so back also sends the close tracking before
        // finishing.
        onBackPressedDispatcher.addCallback {
            finishAndTrack()
        }
    }

    private fun finishAndTrack() {
        clickJavascript?.let {
            trackInWebView(it)
        }
        // Finishes without calling setResult.
        finish()
    }

    private fun finishWithResult(resultCode: Int, deepLink: String?) {
        setResult(
            resultCode,
            Intent().putExtras(
                Bundle().apply {
                    // The extra is put even when deepLink is null, so the key is present with a
                    // null value.
                    putString(VENDOR_REVIEWS_LAYER_OUTPUT_ARGUMENTS, deepLink)
                }
            )
        )
        finish()
    }

    private fun trackInWebView(javascript: String) {
        analyticsUtils.trackInWebView(javascript)
    }
}
