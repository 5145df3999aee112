/*
 * Defines a draggable sheet as an interface: implementers provide the translation setters and
 * state queries, and the default methods drive them. In the default methods, content translation
 * follows the sheet except when the sheet is at the top and the content is not scrolled, where
 * only the sheet moves.
 */
package webview

import com.bravatec.android.lib.android.extensions.toPx

/**
 * Contract that tells the sheet presenter how the sheet should react to scroll and offset changes.
 */
interface SheetOffsetController {

    val currentTab: Int

    val expandedHeight: Float

    val offset: Float

    val touchStartY: Float

    fun setSheetTranslation(translation: Float)

    fun setContentTranslation(translation: Float)

    fun setMinOffset(offset: Float)

    fun setLastY(y: Float)

    fun setTabPosition(position: Int)

    fun isAtTop(): Boolean

    fun canHandleUrl(currentUrl: String): Boolean

    fun dismiss()

    fun isContentScrolled(): Boolean

    /**
     * With expandedHeight 2, both the sheet and the content are translated to 112.
     */
    fun expand() {
        val expandedPoint = expandedHeight * 56f
        setSheetTranslation(expandedPoint)
        setContentTranslation(expandedPoint)
    }

    fun collapse() {
        setSheetTranslation(0f)
        setContentTranslation(0f)
    }

    /**
     * At the top with unscrolled content, only the sheet moves; in every other case both move
     * together.
     */
    fun moveTo(offset: Float) {
        setSheetTranslation(offset)
        if (isAtTop()) {
            if (isContentScrolled()) {
                setContentTranslation(offset)
            }
        } else {
            setContentTranslation(offset)
        }
    }

    /**
     * Moves the sheet by the drag distance from its current offset: offset 10, touchStartY 100 and
     * y 130 give 40. The clamps below then re-read offset after that set.
     */
    fun onTouchMove(y: Int) {
        if (isContentScrolled() || !isAtTop()) {
            setSheetTranslation(offset + (y - touchStartY))
            setLastY(y.toFloat())

            // Keep the translation between 0 and 56dp
            val maxOffset = 56f.toPx()
            if (offset > maxOffset) {
                setSheetTranslation(maxOffset)
            }
            if (offset < 0f) {
                setSheetTranslation(0f)
            }
            setContentTranslation(offset)
        }
    }

    /**
     * Dismisses in the same cases in which onTouchMove moves the sheet; at the top with unscrolled
     * content it does nothing.
     */
    fun onDragEnd() {
        if (isAtTop()) {
            if (isContentScrolled()) {
                dismiss()
            }
        } else {
            dismiss()
        }
    }
}
