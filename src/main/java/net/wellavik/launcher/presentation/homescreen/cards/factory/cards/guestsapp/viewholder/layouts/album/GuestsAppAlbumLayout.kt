/*
 * A card with a logo, title, subtitle, one button and a RecyclerView of album items. The layout
 * owns a single GuestsAppAlbumAdapter and attaches it to the list during init. Callers then push
 * data through set, which hands the items to the adapter and redraws the list. Button clicks are
 * forwarded to buttonAction, which is looked up on each click.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.album

import app.guests.album.GuestsAppAlbumAdapter
import app.guests.model.AlbumCard
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.loadUrl
import databinding.GuestsAppAlbumBinding
import app.resources.attrs.LayoutIds
import resources.SpacingDimensions

internal class GuestsAppAlbumLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val binding = GuestsAppAlbumBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Because it is read at click time, it may be assigned or replaced after construction. While
     * it is null, clicks do nothing.
     */
    var buttonAction: (() -> Unit)? = null
    var title: String?
        get() = binding.textTitle.text.toString()
        set(value) {
            binding.textTitle.text = value
        }
    var subtitle: String?
        get() = binding.textSubtitle.text.toString()
        set(value) {
            binding.textSubtitle.text = value
        }
    var buttonTitle: String?
        get() = binding.button.text.toString()
        set(value) {
            binding.button.text = value
        }

    /**
     * Although lazy, it is first touched in init, so it exists once construction ends. The same
     * instance backs the list for the view's whole life.
     */
    val adapter: GuestsAppAlbumAdapter by lazy { GuestsAppAlbumAdapter() }

    fun loadLogo(url: String) {
        binding.imgLogoApp.loadUrl(url)
    }

    fun refreshAdapter() {
        // This redraws every row; no per-item change tracking is done here.
        adapter.notifyDataSetChanged()
    }

    /**
     * This sets the adapter and adds spacing between items, using the itemSpacing dimension
     * converted to whole pixels.
     */
    fun RecyclerView.setupRecyclerView(adapter: GuestsAppAlbumAdapter) {
        this.adapter = adapter
        this.addSpaceBetweenItems(
            this.context.resources.getDimensionPixelSize(SpacingDimensions.itemSpacing)
        )
    }

    /**
     * Initialisers run in source order, so binding is ready here; moving this block above binding
     * would break the listener and list setup.
     */
    init {
        tag = LayoutIds.guestsAppAlbum
        binding.button.setOnClickListener { buttonAction?.invoke() }
        binding.recyclerView.setupRecyclerView(adapter)
    }

    fun set(items: List<AlbumCard>) {
        // Items must reach the adapter before the refresh, or the redraw would show the old list.
        adapter.updateItems(items)
        refreshAdapter()
    }
}
