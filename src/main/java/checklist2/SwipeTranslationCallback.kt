/*
 * Extends FlexibleAdapter's ItemTouchHelperCallback so that view holders can supply their own
 * swipe flags and two side views. During a swipe, the side view facing the drag is offset. Holders
 * that do not implement SwipeViewHolderCallback keep the base behaviour and get no side-view
 * translation.
 */
package checklist2

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.helpers.ItemTouchHelperCallback
import kotlin.math.abs

class SwipeTranslationCallback(adapterCallback: ItemTouchHelperCallback.AdapterCallback): ItemTouchHelperCallback(adapterCallback) {

    interface SwipeViewHolderCallback: ItemTouchHelperCallback.ViewHolderCallback {
        fun getSwipeFlags(): Int
        fun getStartView(): View
        fun getEndView(): View
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        (viewHolder as? SwipeViewHolderCallback)?.let { mSwipeFlags = it.getSwipeFlags() }
        return super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // A zero dY is read as a horizontal swipe, and any other dY as vertical.
        val delta = if (dY == 0f) dX else dY
        // A positive delta picks the start view and a negative one the end view. A zero delta
        // returns without touching any translation.
        val view = when {
            delta > 0 -> (viewHolder as? SwipeViewHolderCallback)?.getStartView()
            delta < 0 -> (viewHolder as? SwipeViewHolderCallback)?.getEndView()
            else -> return
        }
        if (dY == 0f) {
            val direction = if (delta > 0) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT
            if (view != null) {
                view.translationX = computeSwipeTranslation(dragAmount = abs(delta), viewSize = view.width, direction = direction)
            }
        } else {
            // For a vertical swipe, computeSwipeTranslation gets UP or DOWN and returns 0, so
            // translationY is always reset to 0.
            val direction = if (delta > 0) ItemTouchHelper.UP else ItemTouchHelper.DOWN
            if (view != null) {
                view.translationY = computeSwipeTranslation(dragAmount = abs(delta), viewSize = view.height, direction = direction)
            }
        }
    }

    // Only horizontal swipes move the view, and only by half of the drag beyond the view's own size.
    fun computeSwipeTranslation(dragAmount: Float, viewSize: Int, direction: Int): Float {
        // Example with view width 100: dX = 160 gives LEFT and (160 - 100) / 2 = 30. dX = -160
        // gives RIGHT and -30. Any drag of 100 or less yields 0.
        return if (direction == ItemTouchHelper.LEFT) {
            if (dragAmount < viewSize) 0f else (dragAmount - viewSize) / 2
        } else if (direction == ItemTouchHelper.RIGHT) {
            if (dragAmount < viewSize) 0f else -((dragAmount - viewSize) / 2)
        } else {
            0f
        }
    }
}
