/*
 * An expandable header that shows a fixed title string above its sub-items. bindView wraps the
 * given view in a TitleBinding, keeps it and writes the title into it, and finalize clears that
 * binding. A null view is skipped, so nothing is bound and the title is not shown.
 */
package guestlist.items2

import android.view.View
import app.ui.binding.TitleBinding
import app.ui.resources.LayoutRes
import flexible.items.ExpandableHeaderItem
import flexible.items.SectionItem

class TitleSection(
    private val title: String,
    subItems: List<SectionItem>
) : ExpandableHeaderItem(subItems) {

    /**
     * Set on each bind and cleared in finalize; nothing else here reads it.
     */
    private var titleBinding: TitleBinding? = null

    //---------------------------------------------------------------------------------------------
    override fun getLayoutRes() = LayoutRes.title_section

    //---------------------------------------------------------------------------------------------
    override fun bindView(view: View?, position: Int) {
        view?.run {
            bindTitle(TitleBinding.bind(view).also { titleBinding = it })
        }
    }

    //---------------------------------------------------------------------------------------------
    override fun finalize() {
        titleBinding = null
    }

    //---------------------------------------------------------------------------------------------
    // Private functions
    //---------------------------------------------------------------------------------------------
    private fun bindTitle(binding: TitleBinding) = with(binding) {
        titleView.text = title
    }

}
