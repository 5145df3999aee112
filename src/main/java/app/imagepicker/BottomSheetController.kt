/*
 * Keeps an image view's height in step with a bottom sheet. bind stores the views, picks size
 * ratios from screen compactness, attaches a BottomSheetBehavior callback and installs layout and
 * scroll listeners. Root layout changes set the peek and image heights. Each slide event
 * recomputes currentHeight, moves the countdown view and either resizes the image directly or,
 * once the countdown passes slideThreshold, animates it to expandedHeight. State changes write
 * into the two view models and reset scroll and image height on collapse. The animating,
 * suppressed, wasExpanded and collapseRequested flags are shared between the public calls and the
 * callbacks, so hideSheet and collapseIfExpanded set them before changing the sheet state.
 */
package app.imagepicker

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.FloatRange
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.homescreen2.HomeScreenViewModel
import app.input.SoftKeyboardHelper
import app.resources.attrs.MainScreenState
import app.ui.launcher.LauncherViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import net.wellavik.launcher.presentation.base.widget.FixBottomSheetBehavior

/**
 * Both view models are nullable so release can drop them, and every access uses safe calls, so
 * callbacks arriving after release write nothing to them.
 */
internal class BottomSheetController(
    private var sharedVM: LauncherViewModel?,
    private var homeVM: HomeScreenViewModel?,
    private val keyboardUtils: SoftKeyboardHelper
) {

    /**
     * Set in setupBehavior by casting the sheet's behavior, so the sheet must carry a
     * FixBottomSheetBehavior or the cast throws ClassCastException.
     */
    private var bottomSheetBehavior: FixBottomSheetBehavior<FrameLayout>? = null

    private var scrollView: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var backgroundImage: ImageView? = null
    private var countdownView: View? = null

    /**
     * Starting values only; setupRatios overwrites both during bind and keeps their sum at 1.
     */
    private var expandedRatio = 0.6f
    private var collapsedRatio = 1f - expandedRatio

    /**
     * False until the first qualifying root layout pass runs updatePeekHeight, which forces that
     * first initialisation even if the height did not change.
     */
    private var laidOut = false
    /**
     * Collapsed-area height, root.height * collapsedRatio, while the behavior's own peekHeight
     * uses expandedRatio instead.
     */
    private var peekHeight = 0
    /**
     * Root height minus peekHeight; a negative slide offset scales it to grow currentHeight toward
     * the full root height.
     */
    private var slideRange = 0
    /**
     * peekHeight plus twice topOffset, the image height restored on collapse, on hide-then-slide
     * and by the threshold animation.
     */
    private var expandedHeight = 0
    private var topOffset = 0

    /**
     * Last height derived from a slide offset, reset to peekHeight after each layout
     * initialisation.
     */
    private var currentHeight = 0
    /**
     * Set when the threshold animation starts and cleared only when a blocked slide finds
     * currentHeight at or below the countdown's bottom minus topOffset.
     */
    private var animating = false

    /**
     * While true, slide events do not move the countdown or resize the image; handleStateChange
     * clears it on reaching hidden or collapsed.
     */
    private var suppressed = false
    /**
     * Decides what reaching collapsed writes: true sets refreshing, false clears empty.
     */
    private var collapseRequested = false
    /**
     * Recorded by hideSheet; the next slide event consumes it, restores the countdown and image to
     * expanded height and skips the rest of that event.
     */
    private var wasExpanded = false

    /**
     * Root height times thresholdRatio, e.g. root 2000 with noMarried null gives 2000 * 0.65 =
     * 1300.
     */
    private var slideThreshold = 0f
    private var animDuration: Long = 200

    /**
     * Must run before anything else, because the listeners and callbacks read the stored views
     * with non-null assertions. Ratios come first, then the behavior, then the listeners, because
     * the layout listener's updatePeekHeight uses both.
     */
    fun bind(
        context: Context,
        frameLayout: FrameLayout,
        root: View,
        countdown: View,
        backgroundImage: ImageView,
        toolbar: View,
        toolbarTitle: TextView,
        toolbarSubtitle: TextView,
        messagesIcon: ImageView,
        arrowIcon: ImageView,
        nestedScrollView: NestedScrollView,
        recyclerView: RecyclerView
    ) {

        this.scrollView = nestedScrollView
        this.recyclerView = recyclerView
        this.backgroundImage = backgroundImage
        this.countdownView = countdown

        setupRatios(context)
        setupBehavior(frameLayout, root, toolbar, toolbarTitle, toolbarSubtitle, messagesIcon, arrowIcon)
        // The expanded flag is read once here and captured by the listeners, so later changes to
        // it do not move the threshold.
        setListeners(context, root, homeVM?.state?.expanded?.value)
    }

    private fun setupRatios(context: Context){
        expandedRatio = if (DensityUtils.isCompactScreen(context)) 0.6f else 0.64f
        collapsedRatio = 1f - expandedRatio
    }

    private fun setupBehavior(
        sheet: FrameLayout,
        root: View,
        header: View,
        title: TextView,
        description: TextView,
        messages: ImageView,
        arrow: ImageView
    ) {
        bottomSheetBehavior = BottomSheetBehavior.from(sheet) as FixBottomSheetBehavior<FrameLayout>
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
               handleStateChange(newState)
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                applySlideOffset(slideOffset, root)
                updateHeaderColors(bottomSheet, header, title, description, messages, arrow)
            }
        })
    }

    private fun setListeners(context: Context, root: View, noMarried: Boolean?) {
        topOffset = context.resources.getDimensionPixelSize(MainScreenState.sheetTopOffset)
        // Recomputes the sheet sizes once the root view has been measured
        root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val shouldInit = hasHeightChanged(oldTop, oldBottom) &&
                    hasHeightChangedBetween(oldTop, oldBottom, top, bottom) || !laidOut

            // Initialisation runs when the old height was nonzero and differs from the new one (&&
            // binds before ||) or when nothing is laid out yet. It is skipped while the keyboard
            // is visible, so laidOut stays false until a pass without it.
            if (shouldInit && !keyboardUtils.isKeyboardVisible(root)) {
                laidOut = true
                updatePeekHeight(root, noMarried)
            }
        }

        // The countdown's y depends on its own height, so it is repositioned whenever that height
        // changes.
        countdownView?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (hasHeightChangedBetween(oldTop, oldBottom, top, bottom)) {
                positionCountdown(root, noMarried)
            }
        }

        // loadingState is set true on every scroll event; the rest runs only while the sheet is
        // expanded.
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
            sharedVM?.loadingState?.value = true
            homeVM?.apply {
                if(bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED){
                    // scrollY 0 below oldScrollY means the user scrolled up onto the top, which
                    // collapses the sheet.
                    if(scrollY == 0 && scrollY < oldScrollY) collapseIfExpanded()
                    state.busy.value = false
                    scrollView?.let {
                        if (it.childCount > 0) {
                            // busy becomes true only at the very bottom, e.g. last child bottom
                            // 3000, view height 1000 and scrollY 2000 give diff 0.
                            val diff = it.getChildAt(it.childCount - 1).bottom - (it.height + it.scrollY)
                            state.busy.value = diff == 0
                        }
                    }
                }
            }
        })
    }

    private fun positionCountdown(root: View, noMarried: Boolean?) {
        // Puts the countdown's bottom topOffset above the image's layout height, e.g. image 900,
        // countdown 100, topOffset 50 gives y 750.
        countdownView?.y =
            (backgroundImage!!.layoutParams.height - countdownView!!.height - topOffset).toFloat()

        slideThreshold =
            (root.height * thresholdRatio(noMarried)).toFloat()
    }

    /**
     * Example: root 2000 and expandedRatio 0.6 give behavior peek 1200, peekHeight 800 and
     * slideRange 1200; with topOffset 50, expandedHeight is 900.
     */
    private fun updatePeekHeight(root: View, noMarried: Boolean?) {
        bottomSheetBehavior?.peekHeight = (root.height * expandedRatio).toInt()
        peekHeight = (root.height * collapsedRatio).toInt()
        slideRange = root.height - peekHeight
        expandedHeight = peekHeight + topOffset * 2

        setSheetHeight(expandedHeight)
        positionCountdown(root, noMarried)
        currentHeight = peekHeight
    }

    /**
     * BottomSheetBehavior offsets run from -1 (hidden) through 0 (collapsed) to 1 (expanded).
     * Positive offsets shrink currentHeight from peekHeight to 0, and negative ones grow it by
     * slideRange. With peekHeight 800 and slideRange 1200, offset 0.25 gives 600 and -0.5 gives
     * 1400.
     */
    private fun applySlideOffset(slideOffset: Float, root: View) {
        val newHeight = when {
            slideOffset >= 1f ->
                0

            slideOffset <= -1f ->
                root.height

            slideOffset > 0 ->
                (peekHeight - peekHeight * slideOffset).toInt()

            slideOffset < 0 ->
                peekHeight + (slideRange * Math.abs(slideOffset)).toInt()

            else -> peekHeight
        }

        currentHeight = newHeight

        if (wasExpanded) {
            wasExpanded = false
            countdownView?.visibility = View.VISIBLE
            countdownView?.y = (expandedHeight - (countdownView?.height
                ?: 0) - topOffset).toFloat()
            setSheetHeight(expandedHeight)
            return
        }

        // Slide tracking runs only with no animation active, the state null or neither hidden nor
        // collapsed, and nothing suppressed.
        val canAnimate = !animating && bottomSheetBehavior?.state.isNotHiddenState()
                && !suppressed

        if (canAnimate) {
            countdownView?.visibility = if (slideOffset >= 1f) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            // E.g. currentHeight 600, countdown height 100 and topOffset 50 give 550, compared
            // with slideThreshold.
            val countdownPosition = (currentHeight - countdownView!!.height + topOffset).toFloat()
            val passedThreshold = countdownPosition > slideThreshold
            if (passedThreshold) {
                // Past the threshold, the countdown snaps to its expanded position and the image
                // animates from its current height to expandedHeight; the return skips the direct
                // resize below.
                animating = true

                countdownView?.animate()?.y(
                    (expandedHeight - (countdownView?.height ?: 0) - topOffset).toFloat()
                )?.setDuration(animDuration)

                val animator = ValueAnimator
                    .ofInt(backgroundImage!!.height, expandedHeight)
                    .setDuration(animDuration)
                animator.addUpdateListener {
                    onHeightAnimated(it)
                }

                AnimatorSet().apply {
                    play(animator)
                }.start()
                return
            } else {
                countdownView?.y = countdownPosition
            }
            // Below the threshold, the image follows the slide with the same 2 * topOffset margin
            // used in expandedHeight.
            setSheetHeight(currentHeight + topOffset * 2)

        } else if (currentHeight.toFloat() <= countdownView!!.y + countdownView!!.height - topOffset) {
            animating = false
        }
    }

    private fun onHeightAnimated(value: ValueAnimator) {
        // The animator was built with ofInt, so animatedValue is an Int.
        setSheetHeight(value.animatedValue as Int)
    }

    /**
     * Changing layoutParams alone does not remeasure, so requestLayout is needed to apply the new
     * height.
     */
    private fun setSheetHeight(height: Int = expandedHeight) {
        backgroundImage?.layoutParams?.height = height
        backgroundImage?.requestLayout()
    }

    fun collapseIfExpanded() {
        // Collapsing from a non-expanded state suppresses slide tracking until handleStateChange
        // sees collapsed or hidden. collapseSheet(false) means reaching collapsed clears empty
        // rather than setting refreshing.
        if (BottomSheetBehavior.STATE_EXPANDED != bottomSheetBehavior?.state) {
            suppress()
        }
        collapseSheet(false)
    }

    fun hideSheet() {
        // Must be recorded before the state changes, since the resulting slide events read it.
        wasExpanded =  BottomSheetBehavior.STATE_EXPANDED == bottomSheetBehavior?.state
        suppress()
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun collapseSheet(requested: Boolean) {
        // Resets scroll before changing state, then forces the image to expandedHeight without
        // waiting for the callback.
        scrollToTop()
        collapseRequested = requested
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        setSheetHeight(expandedHeight)
    }

    /**
     * Only the view models and behavior are dropped. After this, calls that change sheet state do
     * nothing and isHidden returns false.
     */
    fun release() {
        sharedVM = null
        homeVM = null
        bottomSheetBehavior = null
    }

    fun suppress() {
        suppressed = true
    }

    fun unsuppress() {
        suppressed = false
    }

    fun isHidden() = bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN

    private fun scrollToTop() {
        // The RecyclerView resets after its queued work through post, while the NestedScrollView
        // resets immediately through focus, fullScroll up and direct scrolls to 0.
        recyclerView?.post {
            recyclerView?.scrollTo(0, 0)
        }
        scrollView?.parent?.requestChildFocus(scrollView, scrollView)
        scrollView?.fullScroll(NestedScrollView.FOCUS_UP)
        scrollView?.scrollY = 0
        scrollView?.scrollTo(0, 0)
    }

    fun scrollToBottom() {
        scrollView?.parent?.requestChildFocus(scrollView, scrollView)
        scrollView?.fullScroll(NestedScrollView.FOCUS_DOWN)
    }

    private fun updateHeaderColors(
        view: View,
        header: View,
        title: TextView,
        description: TextView,
        messages: ImageView,
        arrow: ImageView
    ) {

        // The header fades from opaque to transparent as the sheet's top y moves from
        // header.height to twice that, e.g. header 100 and y 150 give (200 - 150) / 100 = 0.5.
        val maxAlphaPoint = header.height * 2
        val nonTransparentRange = maxAlphaPoint - header.height

        when {
            view.y < header.height -> {
                tintBackground(1f, header)
                tintTitles(1f, title, description)
                tintMessagesIcon(1f, messages)
                tintArrowIcon(1f, arrow)
            }

            view.y < maxAlphaPoint -> {
                val opacityRatio = (maxAlphaPoint - view.y) / nonZero(nonTransparentRange)
                tintBackground(opacityRatio, header)
                tintTitles(opacityRatio, title, description)
                tintMessagesIcon(opacityRatio, messages)
                tintArrowIcon(opacityRatio, arrow)
            }

            else -> {
                tintBackground(0f, header)
                tintTitles(0f ,title, description)
                tintMessagesIcon(0f, messages)
                tintArrowIcon(0f, arrow)
            }
        }
    }

    private fun handleStateChange(newState: Int) {
        // isHiddenState is true for both hidden and collapsed, so either one clears suppressed.
        if(newState.isHiddenState()) unsuppress()
        if(newState.isHiddenState()) {
            val tabState = sharedVM?.tabLimit?.value
            // View-model writes happen only when the new state differs from tabLimit, so the same
            // state arriving twice writes once.
            if (null == tabState || newState != tabState) {
                sharedVM?.tabLimit?.value = newState

                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        if (collapseRequested) {
                            homeVM?.state?.refreshing?.value = true
                        } else {
                            homeVM?.state?.empty?.value = false
                        }
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        homeVM?.state?.empty?.value = true
                    }
                }
            }
        }
        // On collapse, scroll, image height and countdown position all return to their
        // expanded-height layout.
        if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
            scrollToTop()
            setSheetHeight(expandedHeight)
            countdownView?.y = (expandedHeight - (countdownView?.height
                ?: 0) - topOffset).toFloat()
        }
        // The countdown is hidden only while expanded and shown in every other state.
        val visibility = when(BottomSheetBehavior.STATE_EXPANDED){
            newState -> View.INVISIBLE
            else -> View.VISIBLE
        }
        countdownView?.visibility = visibility
    }

    /**
     * Null counts as not hidden, so slide tracking still runs with no behavior state.
     */
    private fun Int?.isNotHiddenState() = this == null
            || (this != BottomSheetBehavior.STATE_HIDDEN
            && this != BottomSheetBehavior.STATE_COLLAPSED)

    private fun Int?.isHiddenState() = this?.let {
        it == BottomSheetBehavior.STATE_HIDDEN
    } == true || this?.let {
        it == BottomSheetBehavior.STATE_COLLAPSED
    } == true

    private fun hasHeightChanged(top: Int, bottom: Int) = (bottom - top) != 0

    private fun hasHeightChangedBetween(topWas: Int, bottomWas: Int, top: Int, bottom: Int) = (bottomWas - topWas) != (bottom - top)

    private fun nonZero(denominator: Int) = if (denominator == 0) {
        1
    } else {
        denominator
    }

    /**
     * Interpolates each ARGB channel separately. Fraction 0.5 from TRANSPARENT to WHITE gives 127
     * per channel, since toInt truncates 127.5.
     */
    private fun blendColor(@FloatRange(from = 0.0, to = 1.0) fraction: Float, startValue: Int, endValue: Int): Int {
        val startA = startValue shr 24 and 0xff
        val startR = startValue shr 16 and 0xff
        val startG = startValue shr 8 and 0xff
        val startB = startValue and 0xff

        val endA = endValue shr 24 and 0xff
        val endR = endValue shr 16 and 0xff
        val endG = endValue shr 8 and 0xff
        val endB = endValue and 0xff

        return startA + (fraction * (endA - startA)).toInt() shl 24 or
                (startR + (fraction * (endR - startR)).toInt() shl 16) or
                (startG + (fraction * (endG - startG)).toInt() shl 8) or (startB + (fraction * (endB - startB)).toInt())
    }

    private fun tintBackground(fraction: Float, header: View) {
        header.setBackgroundColor(
            blendColor(
                fraction,
                Color.TRANSPARENT,
                Color.WHITE
            )
        )
    }

    private fun tintTitles(fraction: Float, title: TextView, description: TextView) {
        title.setTextColor(blendColor(fraction, Color.TRANSPARENT, Color.BLACK))
        description.setTextColor(blendColor(fraction, Color.TRANSPARENT, Color.GRAY))
        // The title is exactly black only when the alpha reaches 255, which needs fraction 1, so
        // permissionGranted is true only in the fully opaque case.
        homeVM?.state?.permissionGranted = title.currentTextColor == Color.BLACK
    }

    private fun tintMessagesIcon(fraction: Float, messages: ImageView) {
        // At fraction 0 the icon is white and at 1 black, staying visible while the header
        // background is transparent.
        messages.setColorFilter(blendColor(fraction, Color.WHITE, Color.BLACK), PorterDuff.Mode.SRC_ATOP)
    }

    private fun tintArrowIcon(fraction: Float, arrow: ImageView) {
        arrow.setColorFilter(blendColor(fraction, Color.WHITE, Color.BLACK), PorterDuff.Mode.SRC_ATOP)
    }

    private fun thresholdRatio(noMarried: Boolean?): Double {
        val ratio = 0.6
        // 0.65 when noMarried is true or null, and 0.6 only when it is false.
        return ratio + (if (false != noMarried) 0.05 else 0.0)
    }
}
