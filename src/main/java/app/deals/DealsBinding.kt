/*
 * Pushes a section model into a DealsCardViewHolder: texts, empty-state layout and listeners, and,
 * only when the section has items, those items followed by a full adapter refresh.
 */
package app.deals

import dealmodels.SectionModel

fun DealsCardViewHolder.bindEntity(
  entity: SectionModel,
  onItemSelected: (Int) -> Unit,
  action: () -> Unit
) {
  val isEmpty = entity.items.isEmpty()
  setViewAllText(entity.viewAllText)
  setSubtitle(entity.subtitle)
  setEmpty(isEmpty)
  setViewAllAction(action)
  setItemSelectedListener(onItemSelected)
  if (!isEmpty) {
    setItems(entity.items)
    refreshAdapter()
  }
}
