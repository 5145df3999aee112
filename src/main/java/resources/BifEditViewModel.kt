/*
 * Holds styleable ids for custom views. A bare name such as PriceView is the int array passed to
 * obtainStyledAttributes. Each Name_attr entry is the index into the TypedArray that the call
 * returns, so an index only works with its own array.
 */
package resources

/** Styleable attribute ids read by this holder's users. */
object BifEditViewModel {
    /**
     * Read title and value through the PriceView_title and PriceView_value indices below.
     */
    @JvmField val PriceView = R.styleable.PriceView
    @JvmField val PriceView_title = R.styleable.PriceView_title
    @JvmField val PriceView_value = R.styleable.PriceView_value
    @JvmField val HeadTitleCloseView = R.styleable.HeadTitleCloseView
    @JvmField val HeadTitleCloseView_text = R.styleable.HeadTitleCloseView_text
    @JvmField val VendorInfoView = R.styleable.VendorInfoView
    @JvmField val BannerInputLayout = R.styleable.BannerInputLayout
    @JvmField val BannerInputLayout_inputType = R.styleable.BannerInputLayout_inputType
    @JvmField val BannerInputLayout_title = R.styleable.BannerInputLayout_title
    @JvmField val BannerInputLayout_text = R.styleable.BannerInputLayout_text
    @JvmField val BannerInputLayout_hint = R.styleable.BannerInputLayout_hint
    @JvmField val BannerInputLayout_editable = R.styleable.BannerInputLayout_editable
    /**
     * These VendorInfoView indices sit after the BannerInputLayout entries but still index into
     * the VendorInfoView array.
     */
    @JvmField val VendorInfoView_hasCardRadius = R.styleable.VendorInfoView_hasCardRadius
    @JvmField val VendorInfoView_enableRating = R.styleable.VendorInfoView_enableRating
}
