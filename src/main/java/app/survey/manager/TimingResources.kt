package app.survey.manager

/** Integer resource ids read by this holder's users. */
object TimingResources {
    @JvmField val DELAY = R.integer.cta_delay
}
