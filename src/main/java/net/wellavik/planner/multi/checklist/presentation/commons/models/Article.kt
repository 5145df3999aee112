package net.wellavik.planner.multi.checklist.presentation.commons.models

/** An article related to a task: its picture, title, category and the page it opens. */
data class Article(
    val imageUrl: String? = null,
    val title: String? = null,
    val category: String? = null,
    val link: String = "",
)
