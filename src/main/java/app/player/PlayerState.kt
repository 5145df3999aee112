/*
 * Mutable holder of a window index, position and ready flag, defaulting to 0, 0 and true.
 */
package app.player

data class PlayerState(
    var window: Int = 0,
    var position: Long = 0L,
    var whenReady: Boolean = true
)
