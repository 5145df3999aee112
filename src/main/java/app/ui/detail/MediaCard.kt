/*
 * Fills a link card with a title, an HTML description, a button action and optional media.
 * setMedia picks a width and a layout for the media kind on the card's stub, inflates it, then
 * loads the image URLs into the matching binding. With no media, the default layout is inflated
 * and nothing is loaded.
 */
package app.ui.detail

import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.IntResources
import app.resources2.ViewIds
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import media.HorizontalImagesBinding
import media.LegacyImageBinding
import media.VerticalImagesBinding
import ui.home.binding.LinkStubBinding

class MediaCard(
    view: View
){

    private val binding = LinkStubBinding.bind(view)

    private var description: String? = null
    private var media: MediaContent? = null
    private var onButtonClick: (() -> Unit)? = null

    fun setTitle(value: String?) {
        binding.button.text = value
    }

    fun setDescription(value: String?) {
        binding.description.html(value)
        description = value
    }

    fun setOnButtonClick(value: (() -> Unit)?) {
        binding.button.setSafeOnClickListener { value?.invoke() }
        onButtonClick = value
    }

    fun setMedia(value: MediaContent?) {
        // Inflating replaces the stub in its parent, so only the first call made while the stub is
        // present chooses the layout; later calls normally find no stub and only record the value.
        val viewStub: ViewStub? = binding.root.findViewById(ViewIds.mediaStub)
        viewStub?.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = when (value) {
                is MediaContent.Legacy -> 160.toPx()
                else -> 100.toPx()
            }
            // Set before inflating because the inflated layout takes over the stub's layout
            // params: Legacy gets 160.toPx() wide, and every other value, null included, gets
            // 100.toPx().
            it.layoutParams = layoutParams
            it.layoutResource = when (value) {
                is MediaContent.Horizontal -> IntResources.mediaHorizontal
                is MediaContent.Vertical -> IntResources.mediaVertical
                is MediaContent.Legacy -> IntResources.mediaLegacy
                else -> IntResources.mediaDefault
            }
            val root = it.inflate()
            // Each branch binds the layout chosen above, so each binding type must stay paired
            // with its layoutResource.
            when (value) {
                is MediaContent.Horizontal -> {
                    val imagesBinding = HorizontalImagesBinding.bind(root)
                    imagesBinding.bigImage.loadUrl(value.bigImageUrl)
                    imagesBinding.smallImage.loadUrl(value.smallImageUrl)
                }
                is MediaContent.Vertical -> {
                    val imagesBinding = VerticalImagesBinding.bind(root)
                    imagesBinding.bigImage.loadUrl(value.bigImageUrl)
                    imagesBinding.smallImage.loadUrl(value.smallImageUrl)
                }
                is MediaContent.Legacy -> {
                    val imageBinding = LegacyImageBinding.bind(root)
                    imageBinding.image.loadUrl(value.imageUrl)
                }
                else -> Unit
            }
        }

        media = value
    }
}
