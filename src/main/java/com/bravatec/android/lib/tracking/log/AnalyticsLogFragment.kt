/*
 * Declares an empty Fragment subclass with no views or behaviour.
 */
package com.bravatec.android.lib.tracking.log

import androidx.fragment.app.Fragment

class AnalyticsLogFragment : Fragment()
