package app.guestlist.multitype.model

import android.graphics.drawable.Drawable

/** A row of a list that mixes an avatar with its name, captions, icon rows and plain text rows. */
sealed class MultiTypeItem {
    class AvatarItem(val name: String?, val color: Int?, val imageUrl: String?) : MultiTypeItem()
    class CaptionItem(val caption: String) : MultiTypeItem()
    class IconItem(
        val title: String,
        val icon: Drawable?,
        val iconVisible: Boolean,
        val onClick: () -> Unit,
    ) : MultiTypeItem()
    class TextItem(val text: String, val onClick: () -> Unit) : MultiTypeItem()
}
