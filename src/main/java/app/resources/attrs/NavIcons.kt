package app.resources.attrs

/** Icons of the tools card entries, one per planner tool. */
object NavIcons {
    @JvmField val budget = R.drawable.ic_budget
    @JvmField val checklist = R.drawable.ic_nav_checklist
    @JvmField val guestList = R.drawable.ic_guest
    @JvmField val vendor = R.drawable.ic_vendors
    @JvmField val website = R.drawable.ic_website
    @JvmField val fallback = R.drawable.ic_nav_tool
}
