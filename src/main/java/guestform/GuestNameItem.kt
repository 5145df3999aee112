package guestform

import android.view.View
import android.widget.TextView
import flexible.items.ExpandableHeaderItem
import guestlist.R
import nameform.NameSectionItem

/** The guest form's top row: each name row's label over the guest's name as typed so far. */
class GuestNameItem(val names: NameSectionItem) : ExpandableHeaderItem() {

    override fun getLayoutRes(): Int = R.layout.guest_name_item

    override fun bindView(view: View?, position: Int) {
        view ?: return
        view.findViewById<TextView>(R.id.name_label).text = names.nameItems.joinToString("\n") { it.label }
        view.findViewById<TextView>(R.id.name_value).text = names.fullName
    }

    override fun finalize() {}

    override fun equals(other: Any?): Boolean = other is GuestNameItem && other.names == names

    override fun hashCode(): Int = names.hashCode()
}
