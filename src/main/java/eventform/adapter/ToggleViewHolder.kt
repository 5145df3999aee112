/*
 * Shows a setting as a two-label row, with the title in the first label and a yes/no value in the
 * second that follows an Observable. setEnabled swaps the subscription: it removes the previous
 * one from the shared CompositeDisposable before subscribing to the new stream, so a recycled
 * holder stops following the stream of its earlier setting. setOnItemClick announces whatever
 * title is currently shown, so call setTitle first.
 */
package eventform.adapter

import androidx.recyclerview.widget.RecyclerView
import app.accessibility2.AccessibilityAnnouncer
import app.ui.binding.TwoLabelRowBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import res.StringRes

class ToggleViewHolder(
    private val composite: CompositeDisposable?,
    private val binding: TwoLabelRowBinding
) : RecyclerView.ViewHolder(binding.root), AccessibilityAnnouncer {

    fun setTitle(value: String) {
        binding.firstLabel.setText(value)
    }

    /**
     * Stores the flag and shows the yes string for true and the no string for false.
     */
    private fun setChecked(value: Boolean) {
        checked = value
        binding.secondLabel.setText(binding.secondLabel.context.getString(if (value) StringRes.yes else StringRes.no))
    }

    fun getTitleText() = binding.firstLabel.text.toString()

    private var checked: Boolean = false

    private var onItemClick: (() -> Unit)? = null

    fun setOnItemClick(value: (() -> Unit)?) {
        onItemClick = value
        binding.itemContainer.setSafeOnClickListener { value?.invoke() }
        binding.announceSetting(getTitleText())
    }

    private var enabledState: Observable<Boolean>? = null

    private var enabledDisposable: Disposable? = null

    fun setEnabled(value: Observable<Boolean>?) {
        enabledState = value
        val composite = composite
        // Drops the old subscription from the composite before a new one is made, so streams never
        // stack on one holder.
        enabledDisposable?.let { composite?.remove(it) }
        enabledDisposable = null
        // Without both a composite and a state stream, nothing is subscribed and the label is
        // cleared. Otherwise each emitted value updates the yes/no label.
        if (composite != null && value != null) {
            enabledDisposable = value.doOnNext { setChecked(it) }.subscribe().addTo(composite)
        } else {
            checked = false
            binding.secondLabel.setText("")
        }
    }
}
