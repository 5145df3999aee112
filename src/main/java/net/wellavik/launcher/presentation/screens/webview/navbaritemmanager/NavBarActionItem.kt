/*
 * Holds one decoded nav bar button; the three flags compare actionType to exact lowercase strings,
 * so any other value matches none.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import androidx.annotation.Keep

/** Keep for avoiding proguard */
@Keep
class NavBarActionItem(
    val buttonIcon: String?,
    val buttonText: String?,
    val buttonBadgeNumber: Int?,
    val actionType: String,
    val action: Any?,
) {
    val isJavascriptAction: Boolean get() = this.actionType == "javascript"

    val isModalAction: Boolean get() = this.actionType == "modal"

    val isShareAction: Boolean get() = this.actionType == "share"
}
