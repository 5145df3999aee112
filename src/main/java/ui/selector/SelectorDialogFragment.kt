/*
 * Dialog that lists SelectorItems under a title header and reports which item was picked.
 * setItems, usually through newInstance, prepends the header and builds the adapter, whose clicks
 * feed selectPosition; onViewCreated then attaches that adapter to the recycler. Picking an item
 * passes its index in the caller's list to the selected listener and dismisses, while tapping the
 * header only dismisses.
 */
package ui.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import resources.SelectorStyles
import databinding.DialogSelectorBinding

class SelectorDialogFragment: DialogFragment() {

    private var itemSelectedListener: ((Int) -> Unit)? = null

    companion object {
        fun newInstance(
            title: String,
            items: List<SelectorItem>
        ) =
            SelectorDialogFragment().apply {
                setItems(title, items)
            }
    }

    /**
     * Held only between onCreateView and onDestroyView.
     */
    private var binding: DialogSelectorBinding? = null

    internal lateinit var adapter: SelectorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            SelectorStyles.DIALOG
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DialogSelectorBinding.inflate(
            inflater,
            container,
            false
        ).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter lives only in a field set by setItems, so setItems must run before the view
        // is created; otherwise the list has no adapter.
        if (::adapter.isInitialized) {
            binding?.bindRecycler()
        }
    }

    private fun DialogSelectorBinding.bindRecycler() {
        recycler.adapter = adapter
    }

    fun setItems(
        title: String,
        items: List<SelectorItem>
    ) {
        // Works on a copy, so inserting the header leaves the caller's list unchanged.
        items
            .toMutableList()
            .also { listItems ->
                listItems.add(
                    0, // place header at top
                    SelectorItem.Header(title)
                )
            }
            .also {
                adapter = SelectorAdapter(it).apply {
                    setItemClickListener { itemPosition ->
                        selectPosition(itemPosition - 1) // header occupies position 0
                    }
                    setHeaderClickListener {
                        selectPosition()
                    }
                }
            }
    }

    fun setItemSelectedListener(
        itemSelectedListener: ((Int) -> Unit)?
    ) {
        this.itemSelectedListener = itemSelectedListener
    }

    /**
     * Tapping the first real item at adapter position 1 reports 0; null only dismisses.
     */
    private fun selectPosition(itemPosition: Int? = null) {
        itemPosition?.also {
            itemSelectedListener?.invoke(itemPosition)
        }
        dismiss()
    }

}
