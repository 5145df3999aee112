/*
 * Runs runtime permission requests keyed by Tag. preparePermissionsContract attaches a
 * multiple-permission launcher to each ContractData from a Fragment or ComponentActivity.
 * checkPermissions later finds the entry for a tag and either reports it as already granted or
 * launches that launcher. The result handler routes to the granted, denied or permanently denied
 * callback.
 */
package com.bravatec.android.lib.android.managers

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.classes.ContractData
import com.bravatec.android.lib.android.extensions.observeActivityResult
import base.HostActivity

/**
 * Manages platform permissions requests.
 */
internal interface PermissionsManager {

    /**
     * Runtime permission item identifier.
     */
    open class Tag

    val permissionContracts: List<ContractData>

    /**
     * True only when every listed permission is granted, so an empty array yields true.
     */
    fun Context.checkPermission(permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(
            this,
            it,
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun Context.checkPermissions(tag: Tag) {
        // An unknown tag does nothing, and if the contract was never prepared the launch is
        // silently skipped.
        permissionContracts.find { it.tag == tag }?.let { data ->
            if (checkPermission(data.permissions)) {
                data.isGrantedCallback?.invoke()
            } else {
                data.contract?.launch(data.permissions)
            }
        }
    }

    /**
     * Any caller that is neither a Fragment nor a ComponentActivity leaves contract null, so later
     * checkPermissions calls for those entries launch nothing.
     */
    fun ActivityResultCaller.preparePermissionsContract(list: List<ContractData>): List<ContractData> = list.onEach { data ->
        data.contract =
            when (val c = if (this is Fragment) this else if (this is ComponentActivity) this else null) {
                null -> null
                else -> c.observeActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                    when {
                        // An empty result map is treated as a plain denial.
                        result.isEmpty() -> data.isDeniedCallback?.invoke()
                        result.all { it.value } -> data.isGrantedCallback?.invoke()
                        else -> {
                            // When some permission is refused, a pending rationale means a plain
                            // denial and no rationale is read as a permanent denial. An
                            // unsupported caller type triggers no callback.
                            when (checkRationale(this, data.permissions)) {
                                true -> data.isDeniedCallback?.invoke()
                                false -> data.isPermanentDeniedCallback?.invoke()
                                null -> Unit
                            }
                        }
                    }
                }
            }
    }

    /**
     * HostActivity is matched first and uses its own rationale method, and any caller outside the
     * three listed types yields null.
     */
    private fun checkRationale(c: ActivityResultCaller, permissions: Array<String>) = when (c) {
        is HostActivity -> permissions.any { c.shouldShowRequestPermissionRationale(it) }
        is Fragment -> permissions.any { c.shouldShowRequestPermissionRationale(it) }
        is ComponentActivity -> permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(c, it) }
        else -> null
    }
}
