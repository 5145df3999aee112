/*
 * Holds one permission request for PermissionsManager: its tag, the permissions asked for,
 * optional callbacks for granted, denied and permanently denied results, and a mutable launcher
 * that starts as null and can be set afterwards.
 */
package com.bravatec.android.lib.android.classes

import androidx.activity.result.ActivityResultLauncher

import com.bravatec.android.lib.android.managers.PermissionsManager

internal class ContractData(
    val tag: PermissionsManager.Tag,
    val isGrantedCallback: (() -> Unit)? = null,
    val isDeniedCallback: (() -> Unit)? = null,
    val isPermanentDeniedCallback: (() -> Unit)? = null,
    val permissions: Array<String>,
    var contract: ActivityResultLauncher<Array<String>>? = null
)
