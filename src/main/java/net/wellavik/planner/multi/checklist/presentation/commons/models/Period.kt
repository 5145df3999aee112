package net.wellavik.planner.multi.checklist.presentation.commons.models

/** A period before the wedding that a task can be planned for. */
data class Period(val id: Int = 0, val text: String = "")
