package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

/**
 * One group of directory/filters: its items, each with the count of vendors it keeps.
 */
class RemoteFilterGroupEntity(
    val id: String?, val title: String?, val type: String?, val items: List<Item>?,
) {
    class Item(val id: String?, val title: String?, val count: Int?, val selected: Boolean?)
}
