package res

/** View id resource ids read by this holder's users. */
object IdResources {
    @JvmField val save = R.id.save
}
