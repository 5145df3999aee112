/*
 * Turns raw touches on a view into tap and swipe-up callbacks through a GestureDetector, and
 * subclasses override onTap and onSwipeUp to react to them.
 */
package app.resources.attrs

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class SwipeTouchListener(c: Context) : View.OnTouchListener {
  companion object {
    const val DEFAULT_SPAN = 8
  }

  private val gestureDetector: GestureDetector = GestureDetector(c, GestureListener())

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
    return gestureDetector.onTouchEvent(motionEvent)
  }

  open fun onTap() {
  }

  open fun onSwipeUp() {
    throw NullPointerException()
  }

  inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true claims the down event, so the detector goes on to report flings and confirmed
     * taps for that gesture.
     */
    override fun onDown(e: MotionEvent): Boolean {
      return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

      try {
        // Example: down at rawY 600 and release at 450 give moveY -150, and with velocityY -800
        // both thresholds pass and onSwipeUp runs. A missing start event counts as rawY 0.
        val moveY = e2.rawY - (e1?.rawY ?: 0F)
        // Upward fling past both the distance and the speed threshold
        if (moveY < 0 && abs(moveY) > 100F && abs(velocityY) > 100F) {
          onSwipeUp()
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }

      return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
      onTap()
      return true
    }
  }
}
