/*
 * An expandable header item that groups its sub-items under the guest_tables_section layout; it
 * binds nothing itself and keeps no view reference, so bindView and finalize do nothing.
 */
package guestlist.items2

import android.view.View
import app.ui.resources.LayoutRes
import flexible.items.ExpandableHeaderItem
import flexible.items.SectionItem

class GuestTablesSection(
    subItems: List<SectionItem>
) : ExpandableHeaderItem(subItems) {

    override fun getLayoutRes() = LayoutRes.guest_tables_section

    //---------------------------------------------------------------------------------------------
    override fun bindView(view: View?, position: Int) {}

    //---------------------------------------------------------------------------------------------
    override fun finalize() {}
}
