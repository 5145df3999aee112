package listitems

import list.model.ListItem

/** A state that carries list rows: the loaded inbox's conversations. */
interface ListItemsSource {
    fun getConversationItems(): List<ListItem>
}
