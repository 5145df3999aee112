/*
 * Exposes the SimpleImageTextView and StaticCounterInputView styleable arrays and their attribute
 * indexes as static fields, one per resource, for views that read their XML attributes through a
 * TypedArray. Nothing is computed: each value is the resource id as the build assigns it.
 */
package uiresources

/** Styleable attribute ids read by this holder's users. */
object StyleableAttributes {
    /**
     * The array passed to obtainStyledAttributes; each SimpleImageTextView_ entry that follows is
     * a position within the TypedArray that call returns.
     */
    @JvmField val SimpleImageTextView = R.styleable.SimpleImageTextView
    @JvmField val SimpleImageTextView_actionDrawable = R.styleable.SimpleImageTextView_actionDrawable
    @JvmField val SimpleImageTextView_drawable = R.styleable.SimpleImageTextView_drawable
    @JvmField val SimpleImageTextView_drawableHeight = R.styleable.SimpleImageTextView_drawableHeight
    @JvmField val SimpleImageTextView_drawableMargin = R.styleable.SimpleImageTextView_drawableMargin
    @JvmField val SimpleImageTextView_drawableWidth = R.styleable.SimpleImageTextView_drawableWidth
    @JvmField val SimpleImageTextView_letterSpacing = R.styleable.SimpleImageTextView_letterSpacing
    @JvmField val SimpleImageTextView_text = R.styleable.SimpleImageTextView_text
    @JvmField val SimpleImageTextView_textAllCaps = R.styleable.SimpleImageTextView_textAllCaps
    @JvmField val SimpleImageTextView_textBackgroundColor = R.styleable.SimpleImageTextView_textBackgroundColor
    @JvmField val SimpleImageTextView_textColor = R.styleable.SimpleImageTextView_textColor
    @JvmField val SimpleImageTextView_textSize = R.styleable.SimpleImageTextView_textSize
    @JvmField val SimpleImageTextView_tintColor = R.styleable.SimpleImageTextView_tintColor
    /**
     * A separate array: the StaticCounterInputView_ indexes apply only to a TypedArray obtained
     * with it, never to the SimpleImageTextView one.
     */
    @JvmField val StaticCounterInputView = R.styleable.StaticCounterInputView
    @JvmField val StaticCounterInputView_counter = R.styleable.StaticCounterInputView_counter
    @JvmField val StaticCounterInputView_counterModifiable = R.styleable.StaticCounterInputView_counterModifiable
    @JvmField val StaticCounterInputView_max = R.styleable.StaticCounterInputView_max
    @JvmField val StaticCounterInputView_min = R.styleable.StaticCounterInputView_min
    @JvmField val StaticCounterInputView_title = R.styleable.StaticCounterInputView_title
    @JvmField val StaticCounterInputView_titleVisible = R.styleable.StaticCounterInputView_titleVisible
}
