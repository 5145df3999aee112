package inputform

import androidx.annotation.DrawableRes
import resources.ViewTypes

/** One row of a selection list: a header row (itemType HEADER) or a selectable item. */
data class InputFormItem(
    val itemType: Int = ViewTypes.ITEM,
    val id: Int,
    val name: String?,
    val isSelected: Boolean = false,
    @DrawableRes val startIcon: Int? = null
)
