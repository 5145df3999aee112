/*
 * Shows an empty-state card with a title, a subtitle set through html, a button that runs
 * buttonAction, and a RecyclerView of ImageCard items filled through set. Item clicks reach the
 * adapter's onItemSelected, which this view exposes as a pass-through property, so the handler can
 * be assigned before or after items arrive.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cardbinding.WebsitesEmptyLayoutBinding
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.html
import launcherresources.Dimens
import websiteadapter.WebsitesAdapter
import app.websites.model.ImageCard

internal class WebsitesEmptyLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr,
) {
    private val binding = WebsitesEmptyLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    var buttonAction: (() -> Unit)? = null
    // Created on first access, which happens in init when the RecyclerView is set up.
    private val adapter by lazy { WebsitesAdapter() }

    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }

    var subtitle: String?
        get() = binding.tvSubtitle.text.toString()
        set(value) = binding.tvSubtitle.html(value)

    var buttonTitle: String?
        get() = binding.button.text.toString()
        set(value) = binding.button.setText(value)

    // Passes straight through to the adapter, so the handler lives there and item clicks reach it
    // without this view keeping its own copy.
    var onItemSelected: ((ImageCard) -> Unit)?
        get() = adapter.onItemSelected
        set(value) {
            adapter.onItemSelected = value
        }

    init {
        binding.recyclerView.setupRecyclerView(adapter)

        binding.button.setOnClickListener { buttonAction?.let { action -> action() } }
    }

    // Member extension, so it can only be called inside this class; it attaches the adapter and
    // adds Dimens.itemSpacing pixels of spacing between items.
    fun RecyclerView.setupRecyclerView(adapter: WebsitesAdapter) {
        this.adapter = adapter
        this.addSpaceBetweenItems(this.context.resources.getDimensionPixelSize(Dimens.itemSpacing))
    }

    fun set(items: List<ImageCard>) {
        adapter.setItems(items)
        // A full refresh after replacing the list, so every row is rebound even if only a few
        // items changed.
        adapter.notifyDataSetChanged()
    }
}
