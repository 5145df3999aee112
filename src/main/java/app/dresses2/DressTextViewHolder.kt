/*
 * Holds one text row; setting text stores it and copies it into the binding's text view.
 */
package app.dresses2

import androidx.recyclerview.widget.RecyclerView
import app.databinding.NewDressItemBinding

class DressTextViewHolder(internal val viewBinding: NewDressItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    var text: String? = null
        set(value) {
            field = value
            // A null value is stored but leaves the view's current text unchanged.
            value?.let {
                viewBinding.dressText.text = value
            }
        }
}
