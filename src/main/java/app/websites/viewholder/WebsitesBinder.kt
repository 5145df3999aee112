/*
 * Fills a websites view holder from one entity. Texts, callbacks and layout mode go to its
 * setters, and a non-empty card list goes to the empty-state layout. A thumbnail type is chosen
 * from the entity's image fields.
 */
package app.websites.viewholder

import app.resources.attrs.R
import app.websites.model.ImageCard
import app.websites.model.WebsitesEntity
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.ThumbnailType

fun WebsitesViewHolder.bind(
    entity: WebsitesEntity,
    copied: Boolean,
    action: () -> Unit,
    onItemSelected: (ImageCard) -> Unit,
    onEditAction: () -> Unit,
    onShareAction: () -> Unit,
    onCopyAction: () -> Unit
) {
    setLayoutMode(entity.layoutMode)
    setTitle(entity.title)
    setSubtitle(entity.subtitle)
    setButtonTitle(entity.button?.title)
    setButtonAction(action)
    setEditTitle(entity.edit?.title)
    setShareTitle(entity.share?.title)
    // The URL title reuses the button's title, so both show the same text.
    setUrlTitle(entity.button?.title)
    setCopyTitle(itemView.context.getString(R.string.copy))
    setCopied(copied)
    setOnItemSelected(onItemSelected)
    setEditAction(onEditAction)
    setShareAction(onShareAction)
    setCopyAction(onCopyAction)

    // A null or empty list skips the call, so the layout keeps whatever cards it held before.
    entity.cards?.takeIf { it.isNotEmpty() }?.let {
        viewBinding.layoutEmptyState.set(it)
    }

    // A legacy image URL wins over the orientation flag. For example, imageUrl set with horizontal
    // true still gives Legacy, and horizontal null or false gives Vertical.
    setThumbnailType(
        when {
            entity.imageUrl != null ->
                ThumbnailType.Legacy(entity.imageUrl)
            entity.horizontal == true ->
                ThumbnailType.Horizontal(entity.bigImageUrl, entity.smallImageUrl)
            else ->
                ThumbnailType.Vertical(entity.bigImageUrl, entity.smallImageUrl)
        }
    )
}
