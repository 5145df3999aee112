package uiresources

/** Styleable attribute ids read by this holder's users. */
object StyleableAttributes {
    @JvmField val StaticCounterInputView = R.styleable.StaticCounterInputView
    @JvmField val StaticCounterInputView_counter = R.styleable.StaticCounterInputView_counter
    @JvmField val StaticCounterInputView_counterModifiable = R.styleable.StaticCounterInputView_counterModifiable
    @JvmField val StaticCounterInputView_max = R.styleable.StaticCounterInputView_max
    @JvmField val StaticCounterInputView_min = R.styleable.StaticCounterInputView_min
    @JvmField val StaticCounterInputView_title = R.styleable.StaticCounterInputView_title
    @JvmField val StaticCounterInputView_titleVisible = R.styleable.StaticCounterInputView_titleVisible
}
