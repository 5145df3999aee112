package net.wellavik.launcher.presentation.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewAnimator
import app.ui.launcher.UiState
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout
import net.wellavik.planner.ui.views.loading.DotsLoadingView

/**
 * Shows one child at a time for a card's state: the loading child while loading, the error child
 * on error, and the content (the remaining child) otherwise.
 */
class BetterViewAnimator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewAnimator(context, attrs) {

    fun setState(state: UiState) {
        val index = when (state) {
            UiState.Loading, UiState.Fetching -> indexOfFirstChild { it is DotsLoadingView }
            is UiState.Error -> indexOfFirstChild { it is StateCardErrorLayout }
            else -> indexOfFirstChild { it !is DotsLoadingView && it !is StateCardErrorLayout }
        }
        if (index >= 0 && index != displayedChild) {
            displayedChild = index
        }
    }

    private fun indexOfFirstChild(predicate: (android.view.View) -> Boolean): Int =
        (0 until childCount).firstOrNull { predicate(getChildAt(it)) } ?: -1
}
