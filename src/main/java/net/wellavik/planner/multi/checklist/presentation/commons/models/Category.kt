package net.wellavik.planner.multi.checklist.presentation.commons.models

/** A task's category as the task form lists it. */
data class Category(val id: Int = 0, val text: String = "", val icon: String? = null, val url: String? = null)
