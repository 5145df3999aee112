package vendor.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import app.providers.VendorsView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * The city search box's drop-down: the cities the presenter found for the typed text, or a single
 * row asking to log in. A city tapped is selected on the presenter and closes the search. The
 * server filters, so the list is shown as it is given.
 */
class CityAutoCompleteAdapter(
    private val context: Context,
    private val vendorsPresenter: VendorsView,
    private val listener: CitySearchBoxListener,
    isFlavorUS: Boolean,
) : BaseAdapter(), Filterable {

    /** What the city search box tells its drop-down holder. */
    interface CitySearchBoxListener {
        fun isSearchFocused(): Boolean
        fun updateDropDownHeight(maxListSize: Int)
        fun hideSearch()
        fun closeSearch()
        fun onClearClicked()
    }

    private var cities: List<Provider.City> = emptyList()
    private var loginRequired = false

    fun setCities(cities: List<Provider.City>, query: String?, notify: Boolean, autocomplete: Boolean) {
        this.cities = cities
        loginRequired = false
        if (notify) notifyDataSetChanged()
    }

    fun clearCities() = setCities(emptyList(), null, true, false)

    fun showLoginRequired() {
        cities = emptyList()
        loginRequired = true
        notifyDataSetChanged()
    }

    override fun getCount() = if (loginRequired) 1 else cities.size

    override fun getItem(position: Int): Any? = cities.getOrNull(position)

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = (convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) as TextView
        val city = cities.getOrNull(position)
        row.text = if (city == null) context.getString(R.string.login) else city.townName
        row.setOnClickListener {
            city?.let { vendorsPresenter.selectCity(it) }
            listener.closeSearch()
        }
        return row
    }

    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply { count = this@CityAutoCompleteAdapter.count }
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
