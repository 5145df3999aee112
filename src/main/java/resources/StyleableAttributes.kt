package resources

/** Styleable attribute ids read by this holder's users. */
object StyleableAttributes {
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
