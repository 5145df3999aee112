/*
 * Tests the `PermissionsManager` mix-in through a small host activity that asks for the camera
 * permission. The activity builds its permission contracts in `onCreate`, with one callback each
 * for grant, denial and permanent denial. The test refuses the first request, then grants the
 * permission in the shadow application and asks again. Each answer is recorded in order in
 * `events`.
 */
package com.bravatec.android.lib.android.managers

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import base.HostActivity
import com.bravatec.android.lib.android.classes.ContractData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class PermissionsManagerTest {

    /**
     * The tag ties a `checkPermissions` call to the contract that shares it.
     */
    internal object Camera : PermissionsManager.Tag()

    internal class CameraActivity : HostActivity(), PermissionsManager {
        /**
         * Holds the callbacks in the order they fired, so the test can check both which callback
         * ran and when.
         */
        val events = mutableListOf<String>()
        /**
         * Assigned in `onCreate`, so `checkPermissions` must not run before the activity is
         * created.
         */
        override lateinit var permissionContracts: List<ContractData>

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before `super.onCreate`, since the AppCompat base activity needs an
            // AppCompat theme when it is created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
            permissionContracts = preparePermissionsContract(
                listOf(
                    ContractData(
                        tag = Camera,
                        isGrantedCallback = { events.add("granted") },
                        isDeniedCallback = { events.add("denied") },
                        isPermanentDeniedCallback = { events.add("permanently denied") },
                        permissions = arrayOf(Manifest.permission.CAMERA),
                    ),
                ),
            )
        }

        fun askForCamera() = checkPermissions(Camera)
    }

    @Test
    fun asksForMissingPermissionsAndReportsTheAnswer() {
        // `setup()` runs `onCreate`, so the contracts are in place before the first ask.
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()

        activity.askForCamera()
        // The shadow records the last permission request instead of showing a system dialog.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Refused without a rationale to show: the user chose not to be asked again.
        activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED),
        )
        // Only the permanent-denial callback runs; the plain "denied" callback is not called for
        // this refusal.
        assertEquals(listOf("permanently denied"), activity.events)

        // Once granted, asking again answers at once.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // This time no request is recorded or answered; the grant callback fires during the call
        // itself.
        activity.askForCamera()
        assertEquals(listOf("permanently denied", "granted"), activity.events)
    }
}
