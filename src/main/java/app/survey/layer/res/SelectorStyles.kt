package app.survey.layer.res

/** Style resource ids read by this holder's users. */
object SelectorStyles {
    @JvmField val BOTTOM_SHEET = R.style.SurveyLayerBottomSheet
}
