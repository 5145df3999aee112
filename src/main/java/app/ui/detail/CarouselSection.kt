/*
 * Wraps a button-and-list layout as a carousel: init attaches the adapter with item spacing, and
 * setters push the title, subtitle, items and click handlers into the views.
 */
package app.ui.detail

import android.view.View
import app.resources2.Dimens
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import carousel.CarouselItem
import carouseladapter.CarouselAdapter
import ui.home.binding.ButtonRecyclerBinding

class CarouselSection(
    view: View
) {

    private val binding = ButtonRecyclerBinding.bind(view)

    private val adapter = CarouselAdapter()
    private var items: List<CarouselItem> = emptyList()
    private var title: String? = null
    private var onButtonClick: (() -> Unit)? = null

    init {
        binding.recyclerView.apply {
            // The left side is the RecyclerView's adapter through apply; the right side names the
            // section's own adapter.
            adapter = this@CarouselSection.adapter
            addSpaceBetweenItems(context.resources.getDimensionPixelSize(Dimens.itemSpacing))
        }
    }

    fun setTitle(value: String?) {
        binding.button.text = value
        title = value
    }

    fun setSubtitle(value: String?) {
        binding.text.text = value
    }

    fun setItems(value: List<CarouselItem>) {
        adapter.replaceItems(value)
        // Full refresh, then scroll back to the first item so a new list does not open at the old
        // offset.
        adapter.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(0)
        items = value
    }

    fun setOnButtonClick(value: (() -> Unit)?) {
        binding.button.setSafeOnClickListener { value?.invoke() }
        onButtonClick = value
    }

    fun setOnItemClick(value: ((CarouselItem) -> Unit)?) {
        adapter.setOnItemClick(value)
    }
}
