/*
 * Shows two preset-reply buttons; tapping either hides this whole view and passes a fixed
 * localised reply string to the matching callback. Each button also gets a content description
 * built from a shared format string and its own label.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import strings.StringResources
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.MessagePresetsBinding

class MessagePresetsView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val viewBinding by lazy {
        MessagePresetsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var onNotReadyYetClick: ((notReadyYetText: String) -> Unit)? = null
    var onNotInterestedClick: ((notInterestedText: String) -> Unit)? = null

    init {
        with(viewBinding) {
            // The string passed on comes from a resource, not from the button's label, so the two
            // can differ.
            notReadyYetButton.setSafeOnClickListener {
                gone()
                onNotReadyYetClick?.invoke(context.getString(StringResources.not_ready_yet))
            }
            // Formats the button's current label into the shared description template once, so
            // later label changes are not reflected.
            notReadyYetButton.contentDescription =
                notReadyYetButton.resources.getString(StringResources.button_content_description, notReadyYetButton.text)

            notInterestedButton.setSafeOnClickListener {
                gone()
                onNotInterestedClick?.invoke(context.getString(StringResources.not_interested))
            }
            notInterestedButton.contentDescription =
                notInterestedButton.resources.getString(StringResources.button_content_description, notInterestedButton.text)
        }
    }
}
