package res

/** Menu resource ids read by this holder's users. */
object MenuIds {
    @JvmField val budget = R.menu.menu_budget
    @JvmField val taskDetail = R.menu.menu_task_detail_popup
}
