package widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.textColor
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.accessibility.ViewAccessibility
import databinding.CardBinding
import app.resources.ColorResources

/**
 * A [MaterialCardView] to show the progress of a file.
 */
class FileDownloadCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs), ViewAccessibility {

    /**
     * Inflation attaches the layout to this card; init reads binding.cancel, so this happens
     * during construction.
     */
    private val binding by lazy { CardBinding.inflate(LayoutInflater.from(context), this) }

    var progress: Int
        get() = binding.progress.progress
        /**
         * Update the progress indicator with the given [value].
         */
        set(value) {
            // The animated setProgress overload needs API 24 (N); older versions set the value
            // without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.progress.setProgress(value, true)
            } else {
                binding.progress.progress = value
            }

            // Any value of 100 or more counts as complete. A later value below 100 shows the
            // indicator again and restores the secondary name color.
            val completed = value >= 100
            // This view should be hidden when completed = true
            binding.progress.visibleOrGone(completed.not())
            // Change file name color when completed = true
            binding.fileName.textColor(if (completed) ColorResources.textPrimary else ColorResources.textSecondary)
        }

    var failure = false
        /**
         * If [value] is true this will display the error view.
         */
        set(value) {
            // The progress should be set to 0 when failure is true
            if (value) {
                // Going through the progress setter also shows the indicator and resets the name
                // color. Setting false leaves the progress at 0.
                progress = 0
            }
            binding.error.visibleOrGone(value)
            field = value
        }

    var fileName: String
        get() = binding.fileName.text.toString()
        set(value) {
            binding.fileName.setText(value)
        }

    var onCancel: (() -> Unit)? = null
        /**
         * Sets the listener for the click on the cancel button.
         * If set to null the cancel button will be hidden and this property will return null.
         */
        set(value) {
            // The cancel button is shown only while a listener is set.
            binding.cancel.visibleOrGone(value != null)
            field = value
        }

    init {
        // Set click listener for the cancel button
        with(binding.cancel) {
            setOnClickListener {
                // The listener is called before the accessibility handling.
                onCancelClick(this, it)
            }
        }
        // This disables the card itself, not the cancel button.
        isEnabled = false
    }

    private fun onCancelClick(value: MaterialButton, view: View) {
        onCancel?.invoke()
        // Handle accessibility click
        value.handleClick()
    }
}
