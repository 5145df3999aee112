package net.wellavik.planner.features.gallery.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import app.gallery.GalleryPagerAdapter
import app.media2.VideoPlayerFragment
import app.player.PlaybackCallback
import gallerymodel.GalleryItem
import net.wellavik.launcher.R
import ui.gallery.binding.GalleryActivityBinding

/**
 * Full-screen gallery started by GalleryManager: the items it was given, one page each, opened at
 * the picked one. A video page plays while it is the current page and pauses when swiped away.
 */
class GalleryActivity : AppCompatActivity(), PlaybackCallback {

    private lateinit var binding: GalleryActivityBinding
    private lateinit var adapter: GalleryPagerAdapter
    private var items: List<GalleryItem> = emptyList()
    private var current = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GalleryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("DEPRECATION")
        items = intent.getParcelableArrayListExtra<GalleryItem>(ITEMS).orEmpty()
        adapter = GalleryPagerAdapter(this, items)
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = onPageShown(position)
        })
        val start = intent.getIntExtra(POSITION, 0).coerceIn(0, (items.size - 1).coerceAtLeast(0))
        binding.pager.setCurrentItem(start, false)
        onPageShown(start)
    }

    private fun onPageShown(position: Int) {
        (adapter.findFragment(current) as? VideoPlayerFragment)?.apply {
            setUserVisible(false)
            pausePlayback()
        }
        current = position
        (adapter.findFragment(position) as? VideoPlayerFragment)?.showAndPlay()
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
