/*
 * Extension helpers that push a dress item or text into their row holders.
 */
package app.dresses2

import dressitems.DressItem

fun DressImageViewHolder.bindItem(item: DressItem) {
    imageUrl = item.imageUrl
}

fun DressTextViewHolder.bindText(text: String?) {
    this.text = text
}
