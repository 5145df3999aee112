/*
 * A card for a created website with a title, a subtitle, URL text, copy, edit and share buttons,
 * and a thumbnail area rebuilt from a ThumbnailType. Clicks are forwarded to nullable action
 * lambdas read at click time, and the thumbnail reuses editAction. The copied flag switches the
 * copy button's label and container background between two states. Each assignment of
 * thumbnailType replaces the thumbnail views and resets the container width.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import databinding.WebsitesCreatedBinding
import app.resources.attrs.DimensionIds
import app.resources.attrs.LayoutIds
import resources.StringIds
import websitethumbnails.WebsitesHorizontalBinding
import websitethumbnails.WebsitesLegacyBinding
import websitethumbnails.WebsitesVerticalBinding

class WebsitesCreatedLayout @JvmOverloads internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = WebsitesCreatedBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each action is read when its button is clicked, so it may be set or changed after
     * construction. A null action makes the click do nothing.
     */
    var copyAction: (() -> Unit)? = null
    var editAction: (() -> Unit)? = null
    var shareAction: (() -> Unit)? = null

    var title: String?
        get() = binding.textTitle.text.toString()
        set(value) {
            binding.textTitle.text = value
        }
    var subtitle: String?
        get() = binding.textSubtitle.text.toString()
        set(value) = binding.textSubtitle.html(value)
    var urlTitle: String?
        get() = binding.textUrl.text.toString()
        set(value) {
            binding.textUrl.text = value
        }
    /**
     * True shows copiedTitle on copiedBackground; false shows copyTitle on copyBackground. The
     * label goes through copyTitle, so any custom copy label set earlier is overwritten each time
     * copied is assigned.
     */
    var copied: Boolean = false
        set(value) {
            field = value

            val copyText = if (value) StringIds.copiedTitle else StringIds.copyTitle
            val copyBackground = if (value) DimensionIds.copiedBackground else DimensionIds.copyBackground

            copyTitle = context?.getString(copyText)
            binding.copyContainer.setBackgroundResource(copyBackground)
        }
    var copyTitle: String?
        get() = binding.buttonCopy.text.toString()
        set(value) {
            binding.buttonCopy.text = value
        }
    var editTitle: String?
        get() = binding.buttonEdit.text.toString()
        set(value) {
            binding.buttonEdit.text = value
        }
    var shareTitle: String?
        get() = binding.buttonShare.text.toString()
        set(value) {
            binding.buttonShare.text = value
        }

    /**
     * Every assignment, even of the same value, clears the container and inflates fresh views.
     */
    var thumbnailType: ThumbnailType? = null
        set(value) {
            with(binding.imageContainer) {
                // Without this, the previous thumbnail's views would stay in the container under
                // the new ones.
                removeAllViews()

                updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // Legacy makes the container 104.toPx() wide; every other value, null
                    // included, gives 72.toPx().
                    val thumbnailWidth = when (value) {
                        is ThumbnailType.Legacy -> 104.toPx()
                        else -> 72.toPx()
                    }

                    width = thumbnailWidth
                }

                val inflater = LayoutInflater.from(context)
                // Each binding inflates with attachToParent true, and the else branch (null) adds
                // a blank View by hand. In every case the view is already in the container when
                // its layout params are cast to FrameLayout.LayoutParams below.
                val thumbnailView = when (value) {
                    is ThumbnailType.Legacy -> WebsitesLegacyBinding.inflate(
                        inflater,
                        this,
                        true
                    ).apply {
                        this.image.loadUrl(value.imageUrl)
                        this.root.apply {
                            // This flattens the legacy card by zeroing its elevation.
                            cardElevation = 0f
                        }
                    }.root
                    is ThumbnailType.Horizontal -> WebsitesHorizontalBinding.inflate(
                        inflater,
                        this,
                        true
                    ).apply {
                        // Horizontal and Vertical differ only in layout; both load a big image and
                        // a small image.
                        this.bigImage.loadUrl(value.bigImageUrl)
                        this.smallImage.loadUrl(value.smallImageUrl)
                    }.root
                    is ThumbnailType.Vertical -> WebsitesVerticalBinding.inflate(
                        inflater,
                        this,
                        true
                    ).apply {
                        this.bigImage.loadUrl(value.bigImageUrl)
                        this.smallImage.loadUrl(value.smallImageUrl)
                    }.root
                    else -> View(context).also { addView(it) }
                }

                // The new thumbnail is stretched to fill the container whose width was just set.
                thumbnailView.updateLayoutParams<FrameLayout.LayoutParams> {
                    width = FrameLayout.LayoutParams.MATCH_PARENT
                    height = FrameLayout.LayoutParams.MATCH_PARENT
                }
            }

            // The field is stored only after the views are rebuilt, so the getter gives the type
            // last drawn.
            field = value
        }

    init {
        tag = LayoutIds.websitesCreated
        binding.buttonCopy.setOnClickListener { copyAction?.invoke() }
        binding.buttonEdit.setOnClickListener { editAction?.invoke() }
        binding.buttonShare.setOnClickListener { shareAction?.invoke() }
        // Tapping the thumbnail runs the same editAction as the edit button. It goes through
        // setSafeOnClickListener, while the three buttons use plain listeners.
        binding.imageContainer.setSafeOnClickListener { editAction?.invoke() }
    }
}
