package app.ui.skeleton

import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.resources2.StringResources
import app.ui.launcher.UiState
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import ui.home.binding.SkeletonLayoutBinding

/**
 * Base ViewHolder that manages skeleton loading and error states for dynamic UI content.
 * It visualizes the [UiState] of the component and provides shortcuts
 * for common UI operations like setting titles and click listeners.
 *
 * @property contentView The view which binds to the content.
 * @property loadingViewHeight Minimum height for the skeleton placeholder.
 */
abstract class SkeletonViewHolder(
    itemView: View,
    private val contentView: View,
    private val loadingViewHeight: Int,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The itemView layout must contain a view tagged "skeletonView"; the skeleton binding is built
     * from that view.
     */
    private val binding = SkeletonLayoutBinding.bind(itemView.findViewWithTag("skeletonView"))
    private var state: UiState = UiState.Loading

    val onClickListener get() = binding.clickableView.onClick

    init {
        binding.skeletonView.run {
            // Keeps the skeleton placeholder at least loadingViewHeight tall, so it keeps a size
            // while no content is shown.
            updateLayoutParams { minimumHeight = loadingViewHeight }
        }
    }

    /**
     * Updates the visual state of the component. Toggles visibility of content,
     * loading skeletons, or error messages based on the provided [UiState].
     *
     * @param state The current UI state of the component.
     */
    open fun setState(state: UiState) {
        val errorLayouts = mutableListOf(binding.loading, binding.error)
        // These three views take part in the toggle; exactly one of them stays visible.
        val allViews = mutableListOf(contentView).apply { addAll(errorLayouts) }

        val viewToShow =
            when (state) {
                UiState.Loading, UiState.Success, UiState.Fetching -> binding.loading
                is UiState.Error -> binding.error
                // Only Idle shows the content view.
                UiState.Idle -> contentView
            }

        // The chosen view is removed from the list so the loop below hides only the other two.
        allViews.remove(viewToShow)

        viewToShow.visible()
        allViews.forEach { it.gone() }

        // The card is shown only while the loading or error layout is visible, so it is hidden for
        // Idle.
        binding.skeletonCard.visibleOrGone(errorLayouts.any { it.isVisible })
        this.state = state
    }

    /**
     * Sets the title text and updates accessibility content description.
     *
     * @param value The title text to display. Hides the title view if null or empty.
     */
    fun setSkeletonTitle(value: String?) {
        binding.titleView.apply {
            text = value
            visibleOrGone(!value.isNullOrEmpty())
        }
        // This overwrites any value given earlier through setContentDescription.
        setContentDescription(
            "${value.orEmpty()} ${itemView.context.getString(StringResources.skeletonAccessibilityHint)}".trim(),
        )
    }

    fun setOnClickListener(block: (() -> Unit)?) {
        binding.clickableView.onClick = block
    }

    fun setContentDescription(value: String?) {
        // The description is set on titleView, not on itemView.
        binding.titleView.contentDescription = value
    }
}
