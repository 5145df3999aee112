/*
 * Compound view that shows either booking action buttons or the conversation's booked state, and
 * forwards taps to callbacks the caller assigns. setMarkAsBooked picks which of the two is
 * visible, fills in the state text and icon, and passes the flag to the text view accessibility
 * helper.
 */
package net.wellavik.planner.features.inbox.presentation.views

import app.accessibility.TextViewAccessibility
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.ViewInboxConversationStateBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import resources.DrawableIds
import resources.StringIds

class InboxConversationStateView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), TextViewAccessibility {

    /**
     * Inflated into this layout on first access, which the init block triggers during
     * construction.
     */
    private val binding by lazy {
        ViewInboxConversationStateBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The listeners read the callback properties only when tapped, so callbacks assigned after
     * construction still take effect.
     */
    init {
        bindClickListeners()
    }

    var onMarkAsBookedClick: (() -> Unit)? = null
    var onNotAGoodFitClick: (() -> Unit)? = null
    var onOptionClicked: (() -> Unit)? = null
    private var bookedState: Boolean? = null

    private fun bindClickListeners() {
        binding.stateLayout.root.setSafeOnClickListener {
            onOptionClicked?.invoke()
        }
        binding.actions.markAsBooked.setSafeOnClickListener {
            onMarkAsBookedClick?.invoke()
        }
        binding.actions.notAGoodFit.setSafeOnClickListener {
            onNotAGoodFitClick?.invoke()
        }
    }

    /**
     * A null value shows the actions and hides the state row. True or false hides the actions and
     * shows the state row, with false using the not-booked text and icon.
     */
    fun setMarkAsBooked(value: Boolean?) {
        if (value == true) {
            binding.stateLayout.state.text = context.getString(StringIds.conversation_booked)
            binding.stateLayout.stateIcon.setImageResource(DrawableIds.ic_booked)
        } else {
            binding.stateLayout.state.text = context.getString(StringIds.conversation_not_booked)
            binding.stateLayout.stateIcon.setImageResource(DrawableIds.ic_not_a_good_fit)
        }

        binding.actions.root.visibleOrGone(value == null)
        binding.stateLayout.root.visibleOrGone(value != null)
        this.bookedState = value

        // A null value reaches the accessibility helper as false.
        binding.stateLayout.state.apply {
            applyToTextView(this, value ?: false)
        }
    }
}
