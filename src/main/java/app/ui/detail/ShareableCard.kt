/*
 * Fills a shareable card with an HTML description, edit and share actions, media, and a title
 * taken from a source URL. setMedia works on the card's stub the same way MediaCard does: width
 * and layout follow the media kind, and the URLs load into the matching binding. setSourceUrl
 * shows the URL's last path segment as the title, then either fills or hides the small URL line.
 */
package app.ui.detail

import android.net.Uri
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources2.IntResources
import app.resources2.ViewIds
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import media.HorizontalImagesBinding
import media.LegacyImageBinding
import media.VerticalImagesBinding
import sr.y0
import ui.home.binding.ConstraintBarrierBinding

class ShareableCard(
    view: View
) {

    private val binding = ConstraintBarrierBinding.bind(view)
    private var description: String? = null
    private var mediaContent: MediaContent? = null
    private var onEditClick: (() -> Unit)? = null
    private var onShareClick: (() -> Unit)? = null

    fun setDescription(value: String?) {
        binding.description.html(value)
        description = value
    }

    fun setEditLabel(value: String?) {
        binding.edit.text = value
    }

    fun setOnEditClick(value: (() -> Unit)?) {
        // A null value still installs a listener; taps then do nothing.
        binding.edit.setSafeOnClickListener { value?.invoke() }
        onEditClick = value
    }

    fun setOnShareClick(value: (() -> Unit)?) {
        binding.share.setSafeOnClickListener { value?.invoke() }
        onShareClick = value
    }

    fun setShareLabel(value: String?) {
        binding.share.text = value
    }

    fun setMedia(value: MediaContent?) {
        // After the first inflation the stub is normally gone, so later calls only record the
        // value.
        val viewStub: ViewStub? = binding.root.findViewById(ViewIds.mediaStub)

        viewStub?.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            // Width is set before inflate because the inflated view takes these params; Legacy is
            // 160.toPx(), anything else 100.toPx().
            layoutParams.width = when (value) {
                is MediaContent.Legacy -> 160.toPx()
                else -> 100.toPx()
            }
            it.layoutParams = layoutParams
            it.layoutResource = when (value) {
                is MediaContent.Horizontal -> IntResources.mediaHorizontal
                is MediaContent.Vertical -> IntResources.mediaVertical
                is MediaContent.Legacy -> IntResources.mediaLegacy
                else -> IntResources.mediaDefault
            }
            val root = it.inflate()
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

        mediaContent = value
    }

    fun setSourceUrl(value: String?) {
        // Null for a null value or a URI with no path segments; a path ending in /photo.jpg gives
        // photo.jpg.
        val lastPathSegment = value?.let { Uri.parse(it) }?.lastPathSegment
        lastPathSegment?.let { segment ->
            if (value?.y0(segment)?.takeIf { it.length > 0 }?.apply {
                    binding.smallUrl.visible()
                    binding.smallUrl.text = this
                } == null
            ) binding.smallUrl.gone()
        }
        // Runs even with no segment, so a null value clears the title while smallUrl keeps its
        // earlier state.
        binding.title.text = lastPathSegment
    }
}
