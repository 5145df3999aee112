package selector

/** One choice of a selector sheet: [id] is handed back when it is picked; [isSelected] marks the current one. */
data class SelectableItem(val id: Int, val title: String, val isSelected: Boolean)
