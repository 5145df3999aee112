package rotary

import androidx.compose.ui.node.DelegatableNode

/**
 * Interface for handling rotary scroll events.
 */
interface RotaryScrollHandler : DelegatableNode {
    /**
     * Invoked when a rotary scroll event is received.
     *
     * @param event The rotary scroll event.
     */
    fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean

    /**
     * Invoked when a rotary scroll event is received, in the pre-event phase.
     *
     * @param event The rotary scroll event.
     */
    fun onPreRotaryScrollEvent(event: RotaryScrollEvent): Boolean
}
