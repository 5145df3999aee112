package resources

/** String resource ids read by this holder's users. */
object ReviewsStrings {
    @JvmField val step1Subtitle = R.string.step1Subtitle
    @JvmField val step1Title = R.string.step1Title
}
