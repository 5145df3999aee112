package formitems

import inputform.InputFormItem
import resources.ViewTypes

/** A row of a selection list built by its name and whether it is the current choice. */
class InputFormHeader(
    type: Int = ViewTypes.ITEM,
    id: Int,
    name: String?,
    selected: Boolean = false,
) : InputFormItem(type, id, name, selected)
