package list.model

/** A row of a list adapter: its id (handed to the click listener) and its title. */
interface ListItem {
    val id: Int
    val title: String?
}
