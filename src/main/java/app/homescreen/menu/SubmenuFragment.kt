/*
 * Shows a list of menu entries as rows inside a parent bottom sheet and reports which URL the user
 * picked. `create` puts the title, items and callback straight into fields of a new instance.
 * `onCreateView` inflates the binding, and `onViewCreated` then fills the list by mapping each
 * item through `toMenuRow`. `onResume` sends the title to the parent sheet. A row click first
 * tracks, then passes the URL on, then dismisses the parent dialog.
 */
package app.homescreen.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.multitype.MultiTypeAdapter
import app.guestlist.multitype.model.MultiTypeItem.IconItem as MenuRow
import bottomsheet.BaseBottomSheetDialog
import com.bravatec.android.lib.android.extensions.getDrawable
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem
import org.koin.android.ext.android.inject
import ui.home.binding.FragmentMenuBinding

class SubmenuFragment : Fragment() {

    private var binding: FragmentMenuBinding? = null
    private var title: String? = null
    private var items: List<MenuItem>? = null
    private var onUrlItemClick: ((String) -> Unit)? = null

    private val analyticsUtils: AnalyticsUtils by inject()

    companion object {
        // Passing null items is allowed: the adapter then gets an empty list.
        fun create(
            parentTitle: String?,
            items: List<MenuItem>?,
            onUrlItemClick: (urlItem: String) -> Unit
        ): SubmenuFragment = SubmenuFragment().apply {
            this.title = parentTitle
            this.items = items
            this.onUrlItemClick = onUrlItemClick
        }
    }

    private fun setupAdapter(recyclerView: RecyclerView) {
        // Each `MenuItem` is converted with `toMenuRow`, and `orEmpty` turns null items into an
        // empty list.
        recyclerView.adapter = MultiTypeAdapter(items?.map { menuItem ->
            menuItem.toMenuRow()
        }.orEmpty())
    }

    private fun setupList(binding: FragmentMenuBinding) {
        setupAdapter(binding.list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding!!.root
    }
    override fun onDestroyView() {
        // The binding is cleared so it does not outlive the view; `binding?.run` in
        // `onViewCreated` tolerates the null.
        this.binding = null
        super.onDestroyView()
    }

    /**
     * The title is pushed on every resume. A parent that is not a `BaseBottomSheetDialog`, or no
     * parent at all, simply skips this.
     */
    override fun onResume() {
        super.onResume()
        (parentFragment as? BaseBottomSheetDialog)?.updateTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run(::setupList)
    }

    /**
     * A null title becomes "", and a null or empty icon gives no drawable. An icon "home" looks up
     * the drawable named "prism_ic_home", and the icon is hidden anyway. On click, tracking runs
     * first, then the URL callback (only when `url` is non-null), then the parent is dismissed.
     */
    fun MenuItem.toMenuRow() = MenuRow(
        title = title.orEmpty(),
        icon = icon?.takeIf(String::isNotEmpty)?.let { context?.getDrawable("prism_ic_$it") },
        iconVisible = false,
        onClick = {
            trackingParams?.javascript?.takeIf(String::isNotEmpty)?.let {
                // This is skipped when there are no tracking params or the JavaScript string is
                // empty.
                analyticsUtils.trackInWebView(it)
            }

            url?.also { onUrlItemClick?.invoke(it) }

            (parentFragment as? DialogFragment)?.dismiss()
        })
}
