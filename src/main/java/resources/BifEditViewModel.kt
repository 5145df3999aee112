package resources

/** Styleable attribute ids read by this holder's users. */
object BifEditViewModel {
    @JvmField val PriceView = R.styleable.PriceView
    @JvmField val PriceView_title = R.styleable.PriceView_title
    @JvmField val PriceView_value = R.styleable.PriceView_value
    @JvmField val HeadTitleCloseView = R.styleable.HeadTitleCloseView
    @JvmField val HeadTitleCloseView_text = R.styleable.HeadTitleCloseView_text
    @JvmField val VendorInfoView = R.styleable.VendorInfoView
    @JvmField val VendorInfoView_hasCardRadius = R.styleable.VendorInfoView_hasCardRadius
    @JvmField val VendorInfoView_enableRating = R.styleable.VendorInfoView_enableRating
}
