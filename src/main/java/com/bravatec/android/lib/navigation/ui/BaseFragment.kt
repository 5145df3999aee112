package com.bravatec.android.lib.navigation.ui

import androidx.fragment.app.Fragment

import com.bravatec.android.lib.navigation.interfaces.Screen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController

/**
 * Base fragment that acts as a navigation [Screen] and receives
 * [DeepNavigationController] callbacks through their default implementations.
 */
open class BaseFragment : Fragment(), Screen, DeepNavigationController.Callback
