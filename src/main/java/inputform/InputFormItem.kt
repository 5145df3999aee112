package inputform

import androidx.annotation.DrawableRes
import resources.ViewTypes

/**
 * One row of a selection list: a header row (itemType HEADER) or a selectable item. Open so that a
 * row may carry more of what it stands for (a table's size).
 */
open class InputFormItem(
    val itemType: Int = ViewTypes.ITEM,
    val id: Int,
    val name: String?,
    val isSelected: Boolean = false,
    @DrawableRes val startIcon: Int? = null
)
