package com.bravatec.android.lib.accessibility.extensions

import android.view.View
import android.view.accessibility.AccessibilityEvent

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * enableForAccessibility allows Talkback discovers view and get focus.
 */
public fun View.enableForAccessibility() {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
}

/**
 * The disableForAccessibility let to ignore view to be discovered by TalkBack.
 * Use true [hideDescendants] for include all descendants with the mark to be ignored.
 * @param hideDescendants used for hide descendants of view.
 */
public fun View.disableForAccessibility(hideDescendants: Boolean = false) {
    // Descendants are hidden too only when hideDescendants is true.
    importantForAccessibility = if (hideDescendants) {
        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    } else {
        View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}

/**
 * playAccessibilitySpeaker lets Talkback announce the current view description
 * @param [text] let read custom message instead of current view description.
 */
public fun View.playAccessibilitySpeaker(text: String? = null) {
    // Posting runs the announcement later on the view's message queue. Explicit text wins over
    // contentDescription; with both null, null is announced.
    post {
        announceForAccessibility(text ?: contentDescription)
    }
}

/**
 * Enable this view and sends [AccessibilityEvent.TYPE_VIEW_FOCUSED] event.
 */
public fun View.focusForAccessibility() {
    // The view is marked important before the focus event is sent.
    enableForAccessibility()
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
}

/**
 * Use this shortcut when need to provide extra info or behaviour
 * when the view needs to be focused, by overriding
 * [AccessibilityDelegateCompat.onInitializeAccessibilityNodeInfo]
 */
public fun View.changeAccessibilityInfo(
    clickAction: String? = null,
    longClickAction: String? = null,
    roleDescription: String? = null,
    removeClickAction: Boolean? = null,
    removeLongClickAction: Boolean? = null,
    isClickable: Boolean? = null,
    isLongClickable: Boolean? = null,
    className: String? = null,
    isFocusable: Boolean? = null,
    isVisibleToUser: Boolean? = null,
    getClickAction: (() -> String)? = null
) {
    // Replaces any delegate already set on this view. Each call builds a new delegate from these
    // arguments alone, so settings from an earlier call are lost.
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                // The default node info is filled first, and the steps below adjust it.
                super.onInitializeAccessibilityNodeInfo(host, info)
                // A null argument leaves that part of the default info untouched.
                if (clickAction != null) {
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            clickAction
                        )
                    )
                }
                if (longClickAction != null) {
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                            longClickAction
                        )
                    )
                }
                if (roleDescription != null) {
                    info.roleDescription = roleDescription
                }
                // Only true removes; false and null both keep the default.
                if (removeClickAction == true) {
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                }
                if (removeLongClickAction == true) {
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
                }
                if (isClickable != null) {
                    info.isClickable = isClickable
                }
                if (isLongClickable != null) {
                    info.isLongClickable = isLongClickable
                }
                if (isFocusable != null) {
                    info.isFocusable = isFocusable
                }
                if (isVisibleToUser != null) {
                    info.isVisibleToUser = isVisibleToUser
                }
                // Evaluated each time node info is built, so the label can change between builds.
                // It uses the same action id as clickAction and is applied after it.
                if (getClickAction != null) {
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            getClickAction.invoke()
                        )
                    )
                }
                // The class name services announce (e.g. a Button for a clickable text).
                if (className != null) {
                    info.className = className
                }
            }
        }
    )
}
