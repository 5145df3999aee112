package resources

/** Colour resource ids read by this holder's users. */
object ExpenseColors {
    @JvmField val taskBackground = R.color.taskBackground
    @JvmField val taskDate = R.color.taskDate
    @JvmField val taskHighlight = R.color.taskHighlight
    @JvmField val taskOverdue = R.color.taskOverdue
}
