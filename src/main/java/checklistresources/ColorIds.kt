package checklistresources

/** Colour resource ids read by this holder's users. */
object ColorIds {
    @JvmField val checklistDate = R.color.checklistDate
}
