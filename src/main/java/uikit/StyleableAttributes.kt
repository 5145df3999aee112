/*
 * Exposes the CheckCardView and CheckView styleable arrays and their attribute indexes as static
 * fields, so Java and Kotlin callers read the same ids.
 */
package uikit

/** Styleable attribute ids read by this holder's users. */
object StyleableAttributes {
    /**
     * An int array of attribute ids; the CheckCardView_ entries below are indexes into it, not
     * attribute ids themselves.
     */
    @JvmField val CheckCardView = R.styleable.CheckCardView
    @JvmField val CheckCardView_checked = R.styleable.CheckCardView_checked
    @JvmField val CheckCardView_subtitle = R.styleable.CheckCardView_subtitle
    @JvmField val CheckCardView_title = R.styleable.CheckCardView_title
    @JvmField val CheckView = R.styleable.CheckView
    @JvmField val CheckView_checkedColor = R.styleable.CheckView_checkedColor
    @JvmField val CheckView_checkedContentDescription = R.styleable.CheckView_checkedContentDescription
    @JvmField val CheckView_checkedResource = R.styleable.CheckView_checkedResource
    @JvmField val CheckView_uncheckedColor = R.styleable.CheckView_uncheckedColor
    @JvmField val CheckView_uncheckedContentDescription = R.styleable.CheckView_uncheckedContentDescription
    @JvmField val CheckView_uncheckedResource = R.styleable.CheckView_uncheckedResource
}
