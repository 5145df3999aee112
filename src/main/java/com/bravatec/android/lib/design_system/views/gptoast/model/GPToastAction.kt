/*
 * Holds an action label and the callback to run when it is tapped.
 */
package com.bravatec.android.lib.design_system.views.gptoast.model

class GPToastAction(val text: String, val onActionClicked: () -> Unit)
