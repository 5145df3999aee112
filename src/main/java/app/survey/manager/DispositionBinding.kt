package app.survey.manager

/** Dimension resource ids read by this holder's users. */
object DispositionBinding {
    @JvmField val TALSANO_FORM_FIELD_VERTICAL_MARGIN = R.dimen.talsano_form_field_vertical_margin
}
