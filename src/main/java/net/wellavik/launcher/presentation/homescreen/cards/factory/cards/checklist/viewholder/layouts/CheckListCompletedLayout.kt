/*
 * Linear layout that inflates HomeEmptyStateBinding into itself, exposes two text properties on
 * its text views and runs an optional callback when its action button is clicked.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.databinding.HomeEmptyStateBinding

class CheckListCompletedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val binding: HomeEmptyStateBinding =
        HomeEmptyStateBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * title reads and writes descriptionText, while subtitle below uses titleText.
     */
    var title: String
        set(value) {
            binding.descriptionText?.text = value
        }
        get() = binding.descriptionText.text.toString()

    var subtitle: String
        set(value) {
            binding.titleText?.text = value
        }
        get() = binding.titleText?.text.toString()

    /**
     * Read at click time, so it can be set after construction; while null, clicks do nothing.
     */
    var action: (() -> Unit)? = null

    init {
        binding.actionButton?.setOnClickListener { onActionClick(it) }
    }

    private fun onActionClick(view: View?) {
        action?.invoke()
    }
}
