/*
 * Binds a banner row in a RecyclerView: the click, close-click and message setters forward their
 * values to the binding's root view and banner view.
 */
package app.ui.close

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import ui.home.binding.HomeBasicBannerBinding

class ActionViewHolder(
    val binding: HomeBasicBannerBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private var onClickAction: (() -> Unit)? = null

    fun setOnClick(value: (() -> Unit)?) {
        // Each call replaces the root listener. The lambda captures value, so passing null leaves
        // a listener whose clicks do nothing.
        binding.root.setSafeOnClickListener { value?.invoke() }
        onClickAction = value
    }

    fun setOnCloseClick(value: (() -> Unit)?) {
        with(binding.banner) {
            onCloseClick = value
        }
    }

    fun setMessage(value: String?) {
        with(binding.banner) {
            text = value
        }
    }
}
