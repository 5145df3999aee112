package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities

/**
 * The checklist progress: how many tasks there are and how many are done.
 */
data class Header(var totalTasks: Int, var completedTasks: Int)
