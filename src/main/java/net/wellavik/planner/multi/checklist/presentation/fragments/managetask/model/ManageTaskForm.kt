package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period

/** What the task form offers to pick from. */
data class ManageTaskForm(val periods: List<Period> = emptyList(), val categories: List<Category> = emptyList())
