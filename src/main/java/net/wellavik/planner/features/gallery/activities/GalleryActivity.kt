package net.wellavik.planner.features.gallery.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.gallery.GalleryPagerAdapter
import app.media2.VideoPlayerFragment
import app.player.PlaybackCallback
import gallerymodel.GalleryItem
import net.wellavik.launcher.R
import ui.gallery.binding.GalleryActivityBinding

/**
 * Full-screen gallery started by GalleryManager: the items it was given, one page each, opened at
 * the picked one, with a counter of where the user is. A video plays while its page is shown.
 */
class GalleryActivity : AppCompatActivity(), PlaybackCallback {

    private lateinit var binding: GalleryActivityBinding
    private lateinit var adapter: GalleryPagerAdapter
    private var items: List<GalleryItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GalleryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("DEPRECATION")
        items = intent.getParcelableArrayListExtra<GalleryItem>(ITEMS).orEmpty()
        adapter = GalleryPagerAdapter(this, items)
        binding.pager.adapter = adapter
        // The pager resumes only the current page's fragment (a page swiped away is paused, and a
        // video pauses itself then), so a video starts when its page is resumed.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                (f as? VideoPlayerFragment)?.showAndPlay()
            }
        }, false)
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = onPageShown(position)
        })
        val start = intent.getIntExtra(POSITION, 0).coerceIn(0, (items.size - 1).coerceAtLeast(0))
        binding.pager.setCurrentItem(start, false)
        onPageShown(start)
    }

    private fun onPageShown(position: Int) {
        binding.counter.text = getString(R.string.p15_gallery_counter, position + 1, items.size)
    }

    /** The counter is hidden while a video plays with its controls out of sight. */
    override fun onPlayStateChanged(playing: Boolean) {
        binding.counter.visibility = if (playing) View.GONE else View.VISIBLE
    }

    companion object {
        const val ITEMS = "GalleryActivity\$GalleryItems"
        const val POSITION = "GalleryActivity\$GalleryPosition"
    }
}
