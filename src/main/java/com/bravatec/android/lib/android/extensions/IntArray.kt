package com.bravatec.android.lib.android.extensions

import android.content.pm.PackageManager

/**
 * Checks if a request permission result is denied
 * @return true if the request permission was denied
 */
fun IntArray.checkPermissionsResult() = filter { permission ->
    permission == PackageManager.PERMISSION_GRANTED
}.size != size
