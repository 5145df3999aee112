package app.guestlist.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SimpleItemBinding

/**
 * A ViewHolder class that uses Android ViewBinding.
 *
 * @param viewBinding The SimpleItemBinding object used to bind the views.
 */
class ViewBindingHolder(viewBinding: SimpleItemBinding) : RecyclerView.ViewHolder(viewBinding.root)
