/*
 * Holds one selectable option of an extended filter group: type, title, value and a nullable
 * selected flag, with equality and hashing over all four.
 */
package filters2

class FilterItem(
    private val type: String?,
    private val title: String?,
    private val value: String?,
    private val selected: Boolean?
) {

    /**
     * Returns null when the response gave no flag, so callers have to handle that case apart from
     * false.
     */
    fun getSelected(): Boolean? {
        return this.selected
    }

    fun getTitle(): String? {
        return this.title
    }

    fun getType(): String? {
        return this.type
    }

    fun getValue(): String? {
        return this.value
    }

    /**
     * The same option selected and unselected are not equal, so toggling the selection changes
     * both equality and hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FilterItem) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (value != other.value) {
            return false
        }
        return selected == other.selected
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        return 31 * result + (selected?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "FilterExtendedItemEntity(" +
                "type=$type, " +
                "title=$title, " +
                "value=$value, " +
                "selected=$selected)"
    }

}
