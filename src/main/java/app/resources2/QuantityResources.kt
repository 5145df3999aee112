package app.resources2

/** Plural resource ids read by this holder's users. */
object QuantityResources {
    @JvmField val days = R.plurals.days
    @JvmField val hours = R.plurals.hours
    @JvmField val minutes = R.plurals.minutes
    @JvmField val seconds = R.plurals.seconds
}
