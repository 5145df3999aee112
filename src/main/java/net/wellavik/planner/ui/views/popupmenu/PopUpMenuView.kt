/*
 * Shows up to five pop-up menu entries in a grid from the inflated layout, one cell per item.
 * setItems replaces the stored list and calls populate, which rebuilds the grid by creating one
 * PopUpMenuItemView per item and copying the item's fields into it through bindItem. The
 * constructor runs populate once while the list is still empty.
 */
package net.wellavik.planner.ui.views.popupmenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import itemview.PopUpMenuItemView
import model.PopUpMenuItem
import ui.R

class PopUpMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Holds the items from the latest setItems call; populate reads only this list.
     */
    private val itemList: MutableList<PopUpMenuItem> by lazy { mutableListOf() }

    val layoutId: Int
        get() = R.layout.v_popup_menu

    init {
        View.inflate(context, layoutId, this)
        populate()
    }

    fun bindItem(view: PopUpMenuItemView, item: PopUpMenuItem) {
        with(view) {
            title = item.title
            drawableRes = item.drawableRes
            onClick = item.onClick
            contentActionDescription = item.contentActionDescription
        }
    }

    /**
     * Returns without changes if the layout has no vGridLayout; otherwise it clears old cells
     * first so repeated calls do not stack duplicates.
     */
    fun populate() = with(findViewById<GridLayout>(R.id.vGridLayout)) {
        if (this == null) return@with
        removeAllViews()

        // At the moment we display a max of 5 items
        val itemsList = if (itemList.size > 5) itemList.take(5) else itemList

        // Example: seven stored items are cut to five, giving five columns, and each cell's weight
        // of 1 in both specs splits the width evenly.
        columnCount = itemsList.size
        itemsList.map { item ->
            PopUpMenuItemView(context).apply {
                bindItem(this, item)
            }
        }.forEach { view ->
            view.layoutParams = GridLayout.LayoutParams(
                GridLayout.spec(
                    GridLayout.UNDEFINED,
                    GridLayout.FILL,
                    1f,
                ),
                GridLayout.spec(
                    GridLayout.UNDEFINED,
                    GridLayout.FILL,
                    1f,
                ),
            )
            addView(view)
        }
    }

    fun setItems(itemList: List<PopUpMenuItem>) {
        this.itemList.clear()
        this.itemList.addAll(itemList)
        populate()
    }
}
