/*
 * Activity helpers for checking fragments and triggering a media scan. scanFile first checks
 * storage permissions for the running API level, then resolves a path and hands it to
 * MediaScannerConnection inside lifecycleScope.
 */
package com.bravatec.android.lib.android.extensions

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Only fragments added directly to the support fragment manager are checked, not child fragments.
 */
public fun <T : Fragment> FragmentActivity.isFragmentCreated(fragmentClass: Class<T>): Boolean =
    supportFragmentManager.fragments
        .filterIsInstance(fragmentClass).isNotEmpty()


public fun FragmentActivity.scanFile(
    path: String? = null,
    uri: Uri? = null,
    mimeTypes: Array<String>? = null,
    onScanCompleted: ((path: String?, uri: Uri?) -> Unit)? = null
) {

    // When isTiramisuOrGreater is true, image and video read permissions are required; otherwise
    // legacy external storage read and write.
    val storagePermissionCompat = if (isTiramisuOrGreater()) arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO
    ) else arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )


    // Running in lifecycleScope ties the check and scan to the activity, so they are cancelled if
    // it is destroyed first.
    lifecycleScope.launch(Dispatchers.Main) {
        val havePermission = storagePermissionCompat.all { permission ->
            ContextCompat.checkSelfPermission(this@scanFile, permission) == PackageManager.PERMISSION_GRANTED
        }

        // Any missing permission returns quietly, and onScanCompleted is never called.
        if (!havePermission) {
            return@launch
        }

        // An explicit path wins over uri; if neither resolves, nothing is scanned and no callback
        // runs.
        val videoPath = path ?: uri?.getPath(this@scanFile)

        if (videoPath != null) {
            MediaScannerConnection.scanFile(
                this@scanFile,
                arrayOf(videoPath),
                mimeTypes
            ) { scannedPath, scannedUri ->
                onScanCompleted?.invoke(scannedPath, scannedUri)
            }
        }

    }
}
