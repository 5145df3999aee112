/*
 * Shows a list of City entries in a RecyclerView, with each row displaying the city's desc and
 * regionDesc. Every row gets a divider except the last. The rows read from a mutable backing list,
 * which replace() clears and refills before a full refresh. Row clicks go to the onCityClick
 * callback, if one is set.
 */
package citysearch.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.CityItemBinding
import net.wellavik.planner.features.city_search.models.City

class CityAdapter(private val items: MutableList<City> = mutableListOf()) :
    RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

    /**
     * Created from the first parent's context in onCreateViewHolder and reused for every later
     * inflation.
     */
    private lateinit var layoutInflater: LayoutInflater

    inner class CityViewHolder(
        private val binding: CityItemBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: City, showDivider: Boolean) {
            binding.sectionTitle.text = item.desc
            binding.sectionSubtitle.text = item.regionDesc
            binding.divider.visibleOrGone(showDivider)
            binding.root.setSafeOnClickListener {
                onCityClick?.invoke(item)
            }
        }
    }

    /**
     * The click handler reads this at click time, so assigning it after rows are bound still takes
     * effect.
     */
    var onCityClick: ((City) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder  {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val binding: CityItemBinding = CityItemBinding.inflate(
            layoutInflater,
            parent,
            false
        )

        return CityViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val city = items[position]
        // The last item is shown without a divider
        val isLastItem = position == items.size - 1
        holder.bind(city, !isLastItem)
    }

    fun replace(items: List<City>) {
        this.items.clear()
        this.items.addAll(items)
        // With no diffing, every visible row is rebound; this also updates the divider on the row
        // that used to be last.
        notifyDataSetChanged()
    }

}
