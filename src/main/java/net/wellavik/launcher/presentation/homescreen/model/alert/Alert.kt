package net.wellavik.launcher.presentation.homescreen.model.alert

/**
 * An alert the home screen can show: its texts, its kind, and how long after it was last shown it
 * may appear again.
 */
data class Alert(
    val title: String = "",
    val message: String = "",
    val buttonText: String = "",
    val type: String = "",
    val appearanceDelay: Long? = null
)
