/*
 * One checklist task; date, overdue and category are optional and default to null.
 */
package checklist3

data class ChecklistItemEntity(
    val id: Int,
    val name: String,
    val date: Long? = null,
    val overdue: Boolean? = null,
    val category: String? = null,
    var completed: Boolean,
    val period: String,
    val url: String
)
