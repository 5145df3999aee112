/*
 * Gathers the styleable ids that custom views use to read their XML attributes. Each bare view
 * name (AvatarView, BasicInfoView, formInputView and the rest) is the IntArray passed to
 * obtainStyledAttributes. Each ViewName_attr field is an index into the TypedArray that call
 * returns, so an index must only be used with its own view's array.
 */
package resources

/** Styleable attribute ids read by this holder's users. */
object StyleableAttributes {
    /**
     * The AvatarView array; the four AvatarView_* indices after it are positions within the
     * TypedArray obtained with this array.
     */
    @JvmField val AvatarView = R.styleable.AvatarView
    @JvmField val AvatarView_color = R.styleable.AvatarView_color
    @JvmField val AvatarView_icon = R.styleable.AvatarView_icon
    @JvmField val AvatarView_image = R.styleable.AvatarView_image
    @JvmField val AvatarView_letter = R.styleable.AvatarView_letter
    @JvmField val BasicInfoView = R.styleable.BasicInfoView
    @JvmField val BasicInfoView_buttonTitle = R.styleable.BasicInfoView_buttonTitle
    @JvmField val BasicInfoView_drawable = R.styleable.BasicInfoView_drawable
    @JvmField val BasicInfoView_subtitle = R.styleable.BasicInfoView_subtitle
    @JvmField val BasicInfoView_title = R.styleable.BasicInfoView_title
    @JvmField val FieldHorizontalView = R.styleable.FieldHorizontalView
    @JvmField val FieldHorizontalView_fieldSubtitle = R.styleable.FieldHorizontalView_fieldSubtitle
    @JvmField val FieldHorizontalView_fieldTitle = R.styleable.FieldHorizontalView_fieldTitle
    /**
     * From here to topLabel the FormInputView_ prefix is dropped from the field names, so these
     * short names (error, text, maxLength and the rest) are still indices into formInputView only.
     */
    @JvmField val autofillHints = R.styleable.FormInputView_autofillHints
    @JvmField val bottomLabel = R.styleable.FormInputView_bottomLabel
    @JvmField val enableBottomLabel = R.styleable.FormInputView_enableBottomLabel
    @JvmField val enableInput = R.styleable.FormInputView_enableInput
    @JvmField val enableLine = R.styleable.FormInputView_enableLine
    @JvmField val enableTopLabel = R.styleable.FormInputView_enableTopLabel
    @JvmField val error = R.styleable.FormInputView_error
    @JvmField val imeOptions = R.styleable.FormInputView_imeOptions
    @JvmField val inputType = R.styleable.FormInputView_inputType
    @JvmField val maxLength = R.styleable.FormInputView_maxLength
    @JvmField val nextFocusDown = R.styleable.FormInputView_nextFocusDown
    @JvmField val nextFocusForward = R.styleable.FormInputView_nextFocusForward
    @JvmField val passwordToggleEnabled = R.styleable.FormInputView_passwordToggleEnabled
    @JvmField val placeHolder = R.styleable.FormInputView_placeHolder
    @JvmField val rightIcon = R.styleable.FormInputView_rightIcon
    /**
     * text is FormInputView_text. FormLabelView and FormSwitcherView have their own text indices,
     * and reading one view's index from another view's TypedArray gets the wrong slot.
     */
    @JvmField val text = R.styleable.FormInputView_text
    @JvmField val topLabel = R.styleable.FormInputView_topLabel
    /**
     * The FormInputView array, declared after its indices. Obtain the TypedArray with this array
     * before reading any of the short-named indices above.
     */
    @JvmField val formInputView = R.styleable.FormInputView
    @JvmField val FormLabelView = R.styleable.FormLabelView
    @JvmField val FormLabelView_lineVisible = R.styleable.FormLabelView_lineVisible
    @JvmField val FormLabelView_placeHolder = R.styleable.FormLabelView_placeHolder
    @JvmField val FormLabelView_text = R.styleable.FormLabelView_text
    @JvmField val FormSwitcherView = R.styleable.FormSwitcherView
    @JvmField val FormSwitcherView_hasSeparator = R.styleable.FormSwitcherView_hasSeparator
    @JvmField val FormSwitcherView_isChecked = R.styleable.FormSwitcherView_isChecked
    @JvmField val FormSwitcherView_text = R.styleable.FormSwitcherView_text
    @JvmField val KeyValueHorizontalView = R.styleable.KeyValueHorizontalView
    @JvmField val KeyValueHorizontalView_hasArrow = R.styleable.KeyValueHorizontalView_hasArrow
    @JvmField val KeyValueHorizontalView_key = R.styleable.KeyValueHorizontalView_key
    @JvmField val KeyValueHorizontalView_value = R.styleable.KeyValueHorizontalView_value
}
