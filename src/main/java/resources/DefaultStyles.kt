package resources

/** Resource ids read by this holder's users. */
object DefaultStyles {
    @JvmField val MATERIAL_CARD = R.attr.materialCardViewStyle
}
