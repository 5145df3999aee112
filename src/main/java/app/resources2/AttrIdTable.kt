package app.resources2

/** Styled-attribute array of the home banner and the indexes its users read in it. */
object AttrIdTable {
    @JvmField val bannerAttrs: IntArray = R.styleable.HomeScreenBasicBanner
    @JvmField val defaultLevel = R.styleable.HomeScreenBasicBanner_icon
    @JvmField val spareCounter = R.styleable.HomeScreenBasicBanner_text
}
