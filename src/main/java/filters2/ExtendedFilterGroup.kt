/*
 * Describes one group of extended filters by its type, title, new flag and the FilterItem entries
 * shown in it, with equality and hashing over all four fields.
 */
package filters2

class ExtendedFilterGroup(
    private val type: String?,
    private val title: String?,
    private val isNew: Boolean?,
    private val items: List<FilterItem>?
) {

    fun getItems(): List<FilterItem>? {
        return this.items
    }

    fun getTitle(): String? {
        return this.title
    }

    fun getType(): String? {
        return this.type
    }

    /**
     * The flag is nullable, so a group whose response gave no flag is kept distinct from one
     * marked false.
     */
    fun getIsNew(): Boolean? { return this.isNew }

    /**
     * The items lists are compared element by element, so two groups are equal only when their
     * items match in the same order under FilterItem equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ExtendedFilterGroup) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (isNew != other.isNew) { return false }
        return items == other.items
    }

    /**
     * Each field is folded in as 31 * previous + field hash, with null counted as 0, so a group
     * with all four fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (isNew?.hashCode() ?: 0)
        return 31 * result + (items?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "FilterExtendedEntity(" +
                "type=$type, " +
                "title=$title, " +
                "isNew=$isNew, " +
                "items=$items)"
    }

}
