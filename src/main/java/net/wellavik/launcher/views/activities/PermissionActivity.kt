/*
 * Shows a screen that asks for fine location access, with an animated GIF background, a request
 * button and a close button, and the action bar hidden. Each creation records a date through the
 * injected tracker. The request button starts the runtime permission request only while the
 * permission is still missing. The answer goes to the injected handler, and a toast appears when
 * that handler returns true. An activity result that carries the same request code reports
 * RESULT_OK and closes the screen.
 */
package net.wellavik.launcher.views.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.android.extensions.setLocale
import databinding.PermissionActivityBinding
import logging.Logger
import net.wellavik.launcher.utils.LocationPermissionHandler
import org.koin.android.ext.android.inject
import pl.droidsonroids.gif.GifDrawable
import resources.AppDrawables
import resources.StringResources
import webview.LocationHelper

internal class PermissionActivity : AppCompatActivity() {

    private val tracker: LocationHelper by inject()
    private val permissionChecker : LocationPermissionHandler by inject()
    private lateinit var viewBinding: PermissionActivityBinding

    /**
     * The country and language strings are read from the incoming context and setLocale runs
     * before super.attachBaseContext. The same context object is then attached, so the locale step
     * must stay ahead of the attach call.
     */
    override fun attachBaseContext(base: Context) {
        base.run {
            val country = getString(StringResources.app_country)
            val language = getString(StringResources.app_language)

            setLocale(country, language)

            super.attachBaseContext(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only this request code is acted on. It reports RESULT_OK whatever resultCode was
        // received, then closes.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = PermissionActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        bindClickListeners()

        supportActionBar?.hide()

        // Runs on every onCreate, including recreation, because savedInstanceState is not checked.
        tracker.savePermissionActivityDate()

        loadGifBackground()
    }

    private fun bindClickListeners() {
        viewBinding.permissionButton.setOnClickListener { onPermissionButtonClick(this,it) }
        viewBinding.closeButton.setOnClickListener { onCloseButtonClick(this,it) }
    }

    private fun onPermissionButtonClick(activity: PermissionActivity, it : View?) {
        activity.requestLocationPermission()
    }

    private fun onCloseButtonClick(activity: PermissionActivity, it: View?) {
        activity.finish()
    }

    /**
     * When fine location is already granted, no request is made and onRequestPermissionsResult is
     * not called.
     */
    fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Because of the short-circuit &&, the handler is only consulted for this request code.
        // The toast shows only when the handler returns true.
        if (requestCode == PERMISSION_REQUEST_CODE &&
            permissionChecker.handleLocationPermission(this, grantResults)
        ) {
            Toast.makeText(this, getString(StringResources.location_permission_toast), Toast.LENGTH_SHORT).show()
        }
    }

    fun loadGifBackground() {
        // If decoding the GIF resource fails, the error is logged and the image view is left as it
        // was, so the screen still opens.
        try {
            val gifDrawable = GifDrawable(resources, AppDrawables.permission_gif)
            viewBinding.gifImage.setImageDrawable(gifDrawable)
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    companion object {
        /**
         * This one code links requestPermissions, onRequestPermissionsResult and onActivityResult.
         */
        private const val PERMISSION_REQUEST_CODE = 2
    }
}
