/*
 * Shows one image per URL as pager pages, inflating each page's view straight into the container
 * and removing it when the pager destroys that page. The last page can also show an overlay with a
 * label and icon, and every page sends taps to one optional callback.
 */
package vendor.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ImagePagerItemBinding

internal class ImagePagerAdapter(private val urlList: List<String>, private val lastText: String?, private val lastIconUrl: String?, private val onItemClick: (() -> Unit)?) : PagerAdapter() {

    private lateinit var layoutInflater: LayoutInflater

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        // The inflater is created once from the first container's context and then reused for
        // later pages.
        if (!this::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(container.context)
        val binding = ImagePagerItemBinding.inflate(layoutInflater, container, true)
        bindItem(binding, urlList[position], position == urlList.size - 1)
        return binding.root
    }

    private fun bindItem(binding: ImagePagerItemBinding, url: String, isLast: Boolean) = with(binding) {
        image.loadUrl(url, true)
        // With 3 URLs, only position 2 qualifies, and only if both the label and the icon are
        // non-null.
        lastContainer.visibleOrGone(isLast && lastText != null && lastIconUrl != null)
        lastLabel.text = lastText
        lastIcon.loadUrl(lastIconUrl)
        root.setSafeOnClickListener { onItemClick?.invoke() }
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount() = urlList.size

    override fun isViewFromObject(view: View, anotherView: Any) = view == anotherView
}
