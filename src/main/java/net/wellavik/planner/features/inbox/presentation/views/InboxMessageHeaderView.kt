/*
 * A horizontal row built in code: a count text that takes all spare width and a new-message button
 * at its end. Setting actionState updates the button's visibility and enabled flag together, and
 * init sets it once so the button starts hidden.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.R
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

/**
 * The inbox list's header: how many conversations the inbox holds and the new-message action,
 * which can be hidden, shown disabled or shown enabled.
 */
class InboxMessageHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class ActionState { HIDDEN, DISABLED, ENABLED }

    private val count = TextView(context)
    private val newMessage = Button(context).apply { setText(R.string.inbox_new_message) }

    /**
     * HIDDEN removes the button from layout (GONE), DISABLED shows it with isEnabled false, and
     * ENABLED shows it enabled.
     */
    var actionState: ActionState = ActionState.HIDDEN
        set(value) {
            field = value
            newMessage.visibility = if (value == ActionState.HIDDEN) GONE else VISIBLE
            newMessage.isEnabled = value == ActionState.ENABLED
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Width 0 with weight 1 lets the count fill what the button leaves.
        addView(count, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(newMessage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        actionState = ActionState.HIDDEN
    }

    /** A null count (not loaded yet) shows nothing. */
    fun setNumMessages(numMessages: Int?) {
        // For 3, this picks the plural form for 3 and passes 3 as its format argument.
        count.text = numMessages?.let { resources.getQuantityString(R.plurals.accessibility_count, it, it) }.orEmpty()
    }

    fun setOnNewMessageClick(onClick: () -> Unit) {
        newMessage.setSafeOnClickListener { onClick() }
    }
}
