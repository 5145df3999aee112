/*
 * Builds a WhatsNewLayer presentation model from its entity, turning each section item's action
 * into a Link whose tracking params become a Gson JSON tree.
 */
package net.wellavik.launcher.presentation.homescreen.model.whatsnewlayer

import com.google.gson.Gson
import com.bravatec.android.lib.base.classes.Link
import whatsnewentity.WhatsNewLayerEntity
import whatsnewmodel.WhatsNewLayer

fun WhatsNewLayerEntity.getMap(): WhatsNewLayer {
    val title= title
    val subtitle= subtitle
    val sectionTitle= section?.title
    val sectionItems = section?.items
        ?.map { item ->
            val title = item.title
            // The enum is matched by constant name, so valueOf throws IllegalArgumentException if
            // the presentation Type lacks a constant of that name; a null type stays null.
            val type = item.type?.let { WhatsNewLayer.Item.Type.valueOf(it.name) }
            val image = item.image
            val description = item.description
            // A missing action still yields a Link, with empty title and url instead of a null
            // action.
            val actionText = item.action?.text ?: ""
            val actionUrl = item.action?.url ?: ""
            // A new Gson is made for each item; null tracking params give JsonNull.
            val actionTrackingParams = Gson().toJsonTree(item.action?.trackingParams)
            WhatsNewLayer.Item(
                title = title,
                type = type,
                image = image,
                description = description,
                action = Link(
                    title = actionText,
                    url = actionUrl,
                    trackingParams = actionTrackingParams
                )
            )
        }
    val buttonText = button?.text
    val buttonUrl = button?.url
    // Section and Button are always created, even when the entity's section or button is null;
    // their fields are then null.
    return WhatsNewLayer(
        title = title,
        subtitle = subtitle,
        section = WhatsNewLayer.Section(
            title = sectionTitle,
            items = sectionItems
        ),
        button = WhatsNewLayer.Button(
            title = buttonText,
            url = buttonUrl
        )
    )
}
