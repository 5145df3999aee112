/*
 * A Modifier node that forwards rotary scroll events and their pre-event phase to their own
 * callbacks, returning false whenever a callback is null. The setters swap either callback in
 * place on the same node.
 */
package rotary

import androidx.compose.ui.Modifier

internal class RotaryScrollNode(
    private var onEvent: ((RotaryScrollEvent) -> Boolean)?,
    private var onPreEvent: ((RotaryScrollEvent) -> Boolean)?
) : Modifier.Node(),
    RotaryScrollHandler {
    override fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean =
        onEvent?.invoke(event) ?: false

    override fun onPreRotaryScrollEvent(event: RotaryScrollEvent): Boolean =
        onPreEvent?.invoke(event) ?: false

    fun setOnEvent(handler: ((RotaryScrollEvent) -> Boolean)?) {
        onEvent = handler
    }

    fun setOnPreEvent(handler: ((RotaryScrollEvent) -> Boolean)?) {
        onPreEvent = handler
    }
}
