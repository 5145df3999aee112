package net.wellavik.core.core_domain_deal.domain.entities

import com.bravatec.android.lib.base.classes.Link

/** The deals offered to the user, with the link to all of them. */
data class DealsResponseEntity(
    val title: String,
    val id: String,
    val link: Link,
    val itemsDto: List<Item>
) {
    data class Item(
        val id: Int,
        val name: String,
        val description: String,
        val image: String,
        val url: String
    )
}
