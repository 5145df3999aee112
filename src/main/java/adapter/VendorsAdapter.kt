package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import filters.FiltersViewModel
import net.wellavik.data.network.models.vendors.ProvidersVendor

/** The vendors the filters screen's search panel suggests, one name a row. */
class VendorsAdapter(
    private val vendors: List<ProvidersVendor>,
    private var lifecycleOwner: LifecycleOwner,
    private val viewModel: FiltersViewModel,
) : RecyclerView.Adapter<VendorsAdapter.VendorViewHolder>() {

    /** The rows follow each fetch of the suggestions, for as long as the owner lives. */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
        viewModel.vendorsLoadingLiveData.observe(owner) { notifyDataSetChanged() }
    }

    override fun getItemCount() = vendors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VendorViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    )

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        (holder.itemView as TextView).text = vendors[position].companyName
    }

    class VendorViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
