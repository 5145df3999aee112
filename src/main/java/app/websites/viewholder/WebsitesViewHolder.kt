/*
 * Holds the websites card view with three alternative sub-layouts (empty state, customization and
 * created), plus a content-state layout and an action layout. Each setter stores its value and
 * forwards it to every sub-layout that shows that piece, including hidden ones. A value is
 * therefore already in place when setLayoutMode switches visibility. The setters are independent
 * of each other, and only the mode decides what is visible.
 */
package app.websites.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.WebsitesBinding
import app.ui.launcher.UiState
import app.websites.model.ImageCard
import app.websites.model.WebsitesEntity.LayoutMode
import com.bravatec.android.lib.android.extensions.visibleOrGone
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.ThumbnailType

class WebsitesViewHolder(val viewBinding: WebsitesBinding, val trackingEvent: String) :
    RecyclerView.ViewHolder(viewBinding.root) {

    private var editTitle: String? = null
    private var editAction: (() -> Unit)? = null
    private var shareTitle: String? = null
    private var shareAction: (() -> Unit)? = null
    private var title: String? = null
    private var subtitle: String? = null
    private var buttonTitle: String? = null
    private var buttonAction: (() -> Unit)? = null
    private var thumbnailType: ThumbnailType? = null
    private var urlTitle: String? = null
    private var copyTitle: String? = null
    private var copyAction: (() -> Unit)? = null
    /**
     * The stored mode starts at EMPTY, but sub-layout visibility is only set once setLayoutMode is
     * called.
     */
    private var layoutMode: LayoutMode = LayoutMode.EMPTY
    /**
     * Starts at Loading; setContentState replaces it and pushes it to layoutState.
     */
    private var contentState: UiState = UiState.Loading

    fun setContentState(state: UiState) {
        contentState = state
        viewBinding.layoutState.setState(contentState)
    }

    fun setEditTitle(value: String?) {
        editTitle = value
        viewBinding.run {
            layoutCreated.editTitle = editTitle
        }
    }

    fun setEditAction(value: (() -> Unit)?) {
        editAction = value
        viewBinding.run {
            layoutCreated.editAction = editAction
        }
    }

    fun setShareTitle(value: String?) {
        shareTitle = value
        viewBinding.run {
            layoutCreated.shareTitle = shareTitle
        }
    }

    fun setShareAction(value: (() -> Unit)?) {
        shareAction = value
        viewBinding.run {
            layoutCreated.shareAction = shareAction
        }
    }

    /**
     * The title goes to all three sub-layouts, so it is correct whichever mode is visible.
     */
    fun setTitle(value: String?) {
        title = value
        viewBinding.run {
            layoutEmptyState.title = title
            layoutCustom.title = title
            layoutCreated.title = title
        }
    }

    fun setSubtitle(value: String?) {
        subtitle = value
        viewBinding.run {
            layoutEmptyState.subtitle = subtitle
            layoutCustom.subtitle = subtitle
            layoutCreated.subtitle = subtitle
        }
    }

    fun setThumbnailType(value: ThumbnailType?) {
        thumbnailType = value
        viewBinding.run {
            layoutCustom.thumbnailType = thumbnailType
            layoutCreated.thumbnailType = thumbnailType
        }
    }

    /**
     * Exactly one sub-layout is shown and the other two are hidden. For example, CREATED shows
     * layoutCreated and hides layoutEmptyState and layoutCustom.
     */
    fun setLayoutMode(value: LayoutMode) {
        layoutMode = value
        viewBinding.run {
            layoutEmptyState.visibleOrGone(LayoutMode.EMPTY == layoutMode)
            layoutCustom.visibleOrGone(LayoutMode.CUSTOMIZATION == layoutMode)
            layoutCreated.visibleOrGone(LayoutMode.CREATED == layoutMode)
        }
    }

    /**
     * The button title and action reach only the empty-state and customization layouts. The
     * created layout gets its own edit, share and copy actions instead.
     */
    fun setButtonTitle(value: String?) {
        buttonTitle = value
        viewBinding.run {
            layoutEmptyState.buttonTitle = buttonTitle
            layoutCustom.buttonTitle = buttonTitle
        }
    }

    fun setButtonAction(value: (() -> Unit)?) {
        buttonAction = value
        viewBinding.run {
            layoutEmptyState.buttonAction = buttonAction
            layoutCustom.buttonAction = buttonAction
        }
    }

    /**
     * The selection callback is not kept in a field. It goes straight to the empty-state layout,
     * which also receives the cards.
     */
    fun setOnItemSelected(value: ((ImageCard) -> Unit)?) {
        viewBinding.run {
            layoutEmptyState.onItemSelected = value
        }
    }

    fun setUrlTitle(value: String?) {
        urlTitle = value
        viewBinding.run {
            layoutCreated.urlTitle = urlTitle
        }
    }

    fun setCopyTitle(value: String?) {
        copyTitle = value
        viewBinding.run {
            layoutCreated.copyTitle = copyTitle
        }
    }

    fun setCopyAction(value: (() -> Unit)?) {
        copyAction = value
        viewBinding.run {
            layoutCreated.copyAction = copyAction
        }
    }

    /**
     * This is the only setter that reaches layoutAction, and no field keeps the value.
     */
    fun setAction(value: (() -> Unit)?) {
        viewBinding.run {
            layoutAction.setAction(value)
        }
    }

    /**
     * The copied flag only affects the created layout and is not stored.
     */
    fun setCopied(value: Boolean) {
        viewBinding.run {
            layoutCreated.copied = value
        }
    }
}
