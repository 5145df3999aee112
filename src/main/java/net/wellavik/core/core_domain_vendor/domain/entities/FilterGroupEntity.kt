package net.wellavik.core.core_domain_vendor.domain.entities

/**
 * One filter group with its items and the count of vendors each keeps.
 */
class FilterGroupEntity(val id: String?, val title: String?, val type: String?, val items: List<Item>?) {
    class Item(val id: String?, val title: String?, val count: Int?, val selected: Boolean?)
}
