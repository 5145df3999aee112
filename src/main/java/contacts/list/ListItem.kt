/*
 * Two row models: a header letter, and a contact whose selection and separator flags can be
 * changed.
 */
package contacts.list

sealed interface ListItem {
    data class HeaderLetter(val letter: String) : ListItem

    abstract class Contact(
        isSelected: Boolean = false,
        drawSeparator: Boolean = true
    ) : ListItem {
        abstract fun fullName(): String
        /**
         * This is mutable so that `ContactViewHolder` can toggle it in place.
         */
        var isSelected: Boolean = isSelected
        var drawSeparator: Boolean = drawSeparator
    }
}
