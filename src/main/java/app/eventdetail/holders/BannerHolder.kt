/*
 * View holder that copies a Banner's title, subtitle, image URL and button fields into the banner
 * view and sends banner clicks to an optional URL callback.
 */
package app.eventdetail.holders

import app.guestlist.res.LayoutRes
import app.uikit.binding.BannerBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner

class BannerHolder(private val binding: BannerBinding, adapter: FlexibleAdapter<*>?) :
    FlexibleViewHolder(binding.root, adapter) {

    fun bind(banner: Banner, onButtonClicked: ((url: String) -> Unit)?) {
        with(binding.bannerView) {
            title = banner.title
            description = banner.subtitle
            imageUrl = banner.imageUrl
            buttonText = banner.button.title
            buttonUrl = banner.button.url
            // The URL is read from the view's buttonUrl at click time; if it is null,
            // onButtonClicked is not called.
            bannerClicked = {
                buttonUrl?.let { url -> onButtonClicked?.invoke(url) }
            }
        }
    }

    companion object {
        val layoutId: Int = LayoutRes.bannerItem
    }
}
