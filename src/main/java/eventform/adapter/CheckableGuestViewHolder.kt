/*
 * Holds one checkable guest row in a RecyclerView, with a label, a debounced click callback on the
 * whole row and a checkbox bound both ways to an Rx Subject. Assigning onCheckedChange sends user
 * toggles into the subject and, when a CompositeDisposable was supplied, mirrors the subject's
 * emissions back onto the checkbox. Each assignment replaces the previous listener and
 * subscription.
 */
package eventform.adapter

import androidx.recyclerview.widget.RecyclerView
import binding.CheckableItemBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.Subject

internal class CheckableGuestViewHolder(
    private val disposables: CompositeDisposable?,
    private val binding: CheckableItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private fun setChecked(value: Boolean) {
        binding.checkBox.isChecked = value
    }

    fun setLabel(value: String) {
        binding.label.text = value
    }

    var onClick: (() -> Unit)? = null
        set(value) {
            field = value
            binding.root.setSafeOnClickListener { value?.invoke() }
        }

    private var checkedSubscription: Disposable? = null

    var onCheckedChange: Subject<Boolean>? = null
        set(value) {
            field = value
            // Drops the subscription made for the previous subject so a recycled holder stops
            // following it; CompositeDisposable.remove also disposes it.
            checkedSubscription?.let { disposables?.remove(it) }
            checkedSubscription = null
            binding.checkBox.setOnCheckedChangeListener { _, checked -> value?.onNext(checked) }
            // A cleared binding resets the box to unchecked.
            if (value == null) setChecked(false)
            // Mirrors the emitted values onto the checkbox; the subscription is tied to the holder's disposables.
            if (disposables != null) {
                // The listener echo stops here, because setting isChecked to its current value
                // fires no second change.
                checkedSubscription = value?.doOnNext(::setChecked)?.subscribe()?.addTo(disposables)
            }
        }
}
