/*
 * Shows GPToggleItem views side by side with thin dividers between them, lets a click select one
 * item and unselect the previous one, and shows an error area. Items come from the constructor
 * list, from addToggleItem, or from GPToggleItem children declared in XML. Every change rebuilds
 * the item container through prepare. The list and selectedIndex are shared state: prepare
 * highlights the item at selectedIndex and wires the clicks that move it. XML children are
 * collected and the index is range-checked only in onAttachedToWindow.
 */
package com.bravatec.android.lib.design_system.views.gptoggle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpToggleBinding
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.extension.visibleOrGone

class GPToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    toggleItems: List<GPToggleItem>? = null,
    selectedIndex: Int = noSelectedIndex
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init so the binding already exists when init calls addToggleItem.
     */
    private val viewBinding: GpToggleBinding =
        GpToggleBinding.inflate(LayoutInflater.from(context), this)

    private val strokeWidth by lazy { 1.toPx }

    private val borderColor by lazy { ContextCompat.getColor(context, R.color.color_grey_300) }

    private val toggleItems by lazy { mutableListOf<GPToggleItem>() }

    /**
     * Holds -1 for no selection, and may hold an out-of-range value until initView checks it.
     */
    private var selectedIndex: Int = selectedIndex

    private var error: String? = null

    var onItemSelected: ((toggleItem: GPToggleItem, index: Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.GPToggle,
                defStyleAttr,
                0
            ).apply {
                // An XML selectedIndex replaces the constructor argument and defaults to -1 when
                // the attribute is absent.
                this@GPToggle.selectedIndex =
                    getInt(R.styleable.GPToggle_selectedIndex, noSelectedIndex)
                recycle()
            }
        } else {
            // The toggleItems argument is only used when there are no attrs, and each add rebuilds
            // the container.
            toggleItems?.forEach { addToggleItem(it) }
        }
    }

    private fun createDivider(): View {
        return View(context).apply {
            setBackgroundColor(borderColor)
            layoutParams = LayoutParams(strokeWidth, LayoutParams.MATCH_PARENT)
        }
    }

    private fun initView() {
        // Runs on every attach and puts XML children first, then items added in code, so two XML
        // items plus one added item give the order XML0, XML1, added. On a re-attach, items
        // already inside viewBinding.toggleItems are not direct children, so they come back
        // through this saved copy.
        toggleItems.toList().let { savedToggleItems ->
            toggleItems.clear()
            // Items declared as children in XML are moved into the toggle list
            children.filterIsInstance<GPToggleItem>().toList().forEach {
                toggleItems.add(it)
                // The item is detached here because a view that already has a parent cannot be
                // added to viewBinding.toggleItems.
                removeView(it)
            }
            toggleItems.addAll(savedToggleItems)

            // With 3 items, index 2 stays, while 3 or -5 become noSelectedIndex.
            selectedIndex = selectedIndex.takeIf {
                it >= 0 && it < toggleItems.size
            } ?: noSelectedIndex

            prepare(toggleItems)
        }
    }

    private fun prepare(toggleItems: List<GPToggleItem>) {
        viewBinding.toggleItems.removeAllViews()
        toggleItems.forEachIndexed { index, toggleItem ->
            toggleItem.layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    .apply {
                        // This layoutParams belongs to the GPToggle itself, since
                        // LinearLayout.LayoutParams has no such property. Items share the width
                        // only when the toggle is MATCH_PARENT; otherwise, or while the toggle has
                        // no params yet, the weight is 0.
                        weight = when (layoutParams?.width) {
                            LayoutParams.MATCH_PARENT -> 1f
                            else -> 0f
                        }
                    }
            viewBinding.toggleItems.addView(toggleItem)
            // Compares against the list's last entry, so a divider goes between items but never
            // after the final one.
            if (toggleItem != this@GPToggle.toggleItems.last()) {
                viewBinding.toggleItems.addView(createDivider())
            }
            // Only sets the current choice; other items keep whatever selected state they already
            // had.
            if (index == selectedIndex) {
                toggleItem.isSelected = true
            }
            toggleItem.setSafeOnClickListener {
                // The guard avoids indexing the list with -1, which would throw.
                if (selectedIndex != noSelectedIndex) {
                    this@GPToggle.toggleItems[selectedIndex].isSelected = false
                }
                toggleItem.isSelected = true
                selectedIndex = index
                setError(null)
                onItemSelected?.invoke(toggleItem, index)
            }
        }
    }

    fun addToggleItem(toggleItem: GPToggleItem) {
        toggleItems.add(toggleItem).let {
            prepare(toggleItems)
        }
    }

    /**
     * Throws while nothing is selected, because index -1 is out of bounds.
     */
    fun getSelectedItem(): GPToggleItem = toggleItems[selectedIndex]

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initView()
    }

    fun resetState() {
        // Removes every item, not only the selection, so items must be added again afterwards.
        selectedIndex = noSelectedIndex
        toggleItems.forEach { it.isSelected = false }
        toggleItems.clear()
        prepare(toggleItems)
        setError(null)
    }

    fun setError(value: String?) {
        error = value
        viewBinding.error.text = value
        // This is true for a null or empty value, so the error container is shown only for a
        // non-empty message.
        val hasError = value.isNullOrEmpty()
        viewBinding.errorContainer.visibleOrGone(!hasError)
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun getError(): String? = error

    /**
     * Updates the highlight of items already added. The range check happens at the next attach.
     */
    fun setSelectedIndex(newIndex: Int) {
        toggleItems.getOrNull(selectedIndex)?.isSelected = false
        selectedIndex = newIndex
        toggleItems.getOrNull(newIndex)?.isSelected = true
    }

    companion object {
        const val noSelectedIndex = -1
    }
}
