/*
 * Holds one article row and pushes the title, category and image URL into its bound views; the
 * bind extension in ArticleBinder calls all three setters in turn.
 */
package checklist.viewholders2

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.loadUrl
import databinding.ArticleItemBinding

class ArticleViewHolder internal constructor(
    private val viewBinding: ArticleItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    private var imageUrl: String? = null

    fun setCategory(category: String?) {
        viewBinding.tvCategory.text = category
    }

    fun setImageUrl(imageUrl: String?) {
        // The URL is stored first and then read back for loading, so the field matches the image
        // last requested.
        this.imageUrl = imageUrl
        viewBinding.ivArticleImage.loadUrl(this.imageUrl)
    }

    fun setTitle(title: String?) {
        viewBinding.tvTitle.text = title
    }
}
