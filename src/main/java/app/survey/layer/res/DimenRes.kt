package app.survey.layer.res

/** Dimension resource ids read by this holder's users. */
object DimenRes {
    @JvmField val CAROUSEL_ITEM_SPACING = R.dimen.carouselItemSpacing
}
