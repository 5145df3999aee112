/*
 * Wraps a BottomSheetDialog that shows a DiscussionSheetView and reports the chosen url and
 * tracking together with itself. dialog, contentView and animator are lazy and refer to each
 * other, so nothing is built until show, dismiss or setItems first touches them. A short bounce of
 * the sheet's curve runs after each show and whenever the sheet becomes expanded, and dragging
 * shifts the curve with the slide offset.
 */
package app.seltatro.sheet

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.resources.attrs.Styles
import app.resources.attrs.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import kotlin.math.roundToInt

class DiscussionTypeDialog(
    private val context: Context,
    title: String,
    private val callback: (DiscussionTypeDialog, String, String?) -> Unit,
    private val onHide: ((DiscussionTypeDialog) -> Unit)?
) {

    /**
     * Set only by an item click and reset on each show, so onHide sees false when the sheet closed
     * without a choice.
     */
    var selected = false
        private set

    private val dialog: Dialog by lazy {
        BottomSheetDialog(context, Styles.bottomSheetTheme).apply {
            setContentView(contentView)
            setOnShowListener {
                selected = false
                // On show the bounce waits 200 ms, while on expansion it starts at once.
                animator.startDelay = 200
                animator.start()
            }
            setOnDismissListener { onHide?.invoke(this@DiscussionTypeDialog) }
            window?.findViewById<FrameLayout>(ViewIds.bottomSheet)?.let {
                val sheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(it)
                sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, offset: Float) {
                        // The slide offset is scaled by 500, so 0.1 gives 50, and a NaN offset
                        // counts as 0.
                        val margin = if (offset.isNaN()) 0f else offset * 500
                        contentView.curvedView.setOffset(margin)
                    }

                    override fun onStateChanged(bottomSheet: View, state: Int) {
                        when (state) {
                            // Cancelling also runs the dismiss listener, so onHide fires after a
                            // swipe away.
                            BottomSheetBehavior.STATE_HIDDEN -> dialog.cancel()
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                animator.startDelay = 0
                                animator.start()
                            }
                            else -> {
                                /** no-op **/
                            }
                        }
                    }
                })
            }
        }
    }

    private val contentView: DiscussionSheetView by lazy {
        DiscussionSheetView(
            context,
            callback = { url: String, tracking: String? ->
                selected = true
                callback.invoke(this, url, tracking)
            },
            onClose = { dialog.cancel() }
        ).apply {
            this.title.text = title
        }
    }

    private val animator: ValueAnimator by lazy {
        // Read once, on first use from the show listener, and kept as the base height for every
        // later run.
        val original_height: Int = contentView.curvedView.height
        val animator = ValueAnimator.ofFloat(0f, 12f.toPx(), 0f).apply {
            addUpdateListener {
                // Shift the curve and grow the view with the animated value
                val offset = (it.animatedValue as Float) * 0.9f
                contentView.curvedView.setOffset(offset)

                val params = contentView.curvedView.layoutParams
                // The value rises from 0 to 12 dp in pixels and back, so the view grows by up to
                // that much and returns to original_height.
                params.height = (original_height + (it.animatedValue as Float)).roundToInt()
                contentView.curvedView.layoutParams = params
            }
        }
        // Set the duration of the animation
        animator.duration = 300L
        animator
    }

    fun dismiss() {
        dialog.cancel()
    }

    fun setItems(items: List<DiscussionType>) {
        contentView.setItems(items)
    }

    fun show() {
        if (!dialog.isShowing) {
            dialog.show()
        }
    }
}
