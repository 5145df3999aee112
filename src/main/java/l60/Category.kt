package l60

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * A vendor category of the directory as the search tab lists it: a group whose children are its
 * subcategories, and which remembers whether it is expanded.
 */
class Category(
    val id: String? = null,
    val groupId: String? = null,
    val sectorId: String? = null,
    val thumb: String? = null,
    title: String? = null,
    subCategories: List<CategoryItem>? = null,
) : ExpandableGroup<CategoryItem>(title, subCategories) {

    var isExpanded: Boolean = false
        private set

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
    }
}
