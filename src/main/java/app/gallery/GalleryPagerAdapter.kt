/*
 * Pages through a list of gallery items and builds one fragment per position, chosen by the item's
 * type string. A null list counts as empty. An item with no URL, or with an unknown type, falls
 * back to an image fragment. findFragment gets a page that has already been added, using its tag.
 */
package app.gallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.media2.EmbeddedVideoFragment
import app.media2.ScreenshotFragment
import app.media2.VideoPlayerFragment
import app.media2.ZoomImageFragment
import gallerymodel.GalleryItem
import pager.BaseFragmentAdapter

class GalleryPagerAdapter(
    activity: FragmentActivity,
    private val items: List<GalleryItem>?,
    private val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
) : BaseFragmentAdapter(activity) {
    /**
     * Returns null if the manager has no fragment tagged "f" plus the position; for example,
     * position 3 looks up "f3".
     */
    fun findFragment(position: Int): Fragment? {
        val tag = "f$position"
        return fragmentManager.findFragmentByTag(tag)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * "video" and "videorama" both open the video player. A null type or an unknown one, such as
     * "panorama", falls through to the zoomable image with the URL below.
     */
    override fun createFragment(position: Int): Fragment {
        // A non-null list throws for a position outside its range.
        val item = items?.get(position)
        val url = item?.url
        if (item != null && url != null) {
            val type = item.type
            if (type != null) {
                when (type) {
                    "video" -> return VideoPlayerFragment.newInstance(url)
                    "tour" -> return ScreenshotFragment.newInstance(url, item.tourData)
                    "videorama" -> return VideoPlayerFragment.newInstance(url)
                    "photo" -> return ZoomImageFragment.newInstance(url)
                    "embedded" -> return EmbeddedVideoFragment.newInstance(url)
                }
            }
            return ZoomImageFragment.newInstance(url)
        }
        return ZoomImageFragment.newInstance(null)
    }


}
