/*
 * Shows one article card inside a RecyclerView item, with the skeleton, loading and error handling
 * inherited from SkeletonViewHolder. Text, image and click handlers go straight into the bound
 * views. The title and buttonText properties keep no state of their own and read their values back
 * from their TextViews. CardModel.bind copies a whole model in one step. It must be called with
 * the holder in scope, for example inside with(holder) { model.bind() }.
 */
package app.ui.card

import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import model.CardModel
import ui.home.binding.ArticleCardBinding

/**
 * ViewHolder for Article Card components, extending [SkeletonViewHolder] to support loading states.
 * Provides properties and methods to manage card title, subtitle, image, and interactions.
 *
 * @param binding ViewBinding for the article card's layout.
 */
class CardViewHolder(
    private val binding: ArticleCardBinding,
) : SkeletonViewHolder(
    itemView = binding.root,
    contentView = binding.card,
    loadingViewHeight = binding.root.resources.getDimensionPixelOffset(Dimens.cardSkeletonHeight),
) {
    private var onButtonClick: (() -> Unit)? = null
    private var onTitleClick: (() -> Unit)? = null

    private var imageUrl: String? = null

    /**
     * These content descriptions are set once, from whatever text the freshly inflated layout
     * holds. Later title or buttonText assignments do not change them.
     */
    init {
        binding.titleView.contentDescription = title ?: ""
        binding.buttonView.contentDescription = buttonText ?: ""
        setSkeletonTitle(binding.root.context.getString(StringResources.defaultCardTitle))
    }

    var title: String?
        set(value) {
            binding.titleView.text = value
        }
        get() = binding.titleView.text?.toString()

    var buttonText: String?
        set(value) {
            binding.buttonView.text = value
        }
        get() = binding.buttonView.text?.toString()

    fun setSubtitle(value: String?) {
        binding.subtitleView.text = value
    }

    fun setFooter(value: String?) {
        binding.footerView.text = value
    }

    fun setImageUrl(value: String?) {
        binding.cardImage.loadUrl(value)
        imageUrl = value
    }

    fun setOnButtonClick(block: (() -> Unit)?) {
        binding.buttonView.setSafeOnClickListener { block?.invoke() }
        this.onButtonClick = block
    }

    fun setOnTitleClick(block: (() -> Unit)?) {
        binding.titleView.setSafeOnClickListener { block?.invoke() }
        this.onTitleClick = block
    }

    /**
     * Inside this member extension, unqualified names resolve to CardModel first. The last two
     * assignments therefore name this@CardViewHolder explicitly, so they write the holder's
     * properties and not the model's.
     */
    fun CardModel.bind() {
        setSkeletonTitle(skeletonTitle)
        setImageUrl(imageUrl)
        setFooter(footer)
        setSubtitle(subtitle)
        this@CardViewHolder.buttonText = buttonText
        this@CardViewHolder.title = title
    }
}
