/*
 * Builds each row as a bare ImageView in code and sets its width, image and click listener on
 * every bind, because a recycled view still holds the previous item's values.
 */
package app.survey.layer.carousel

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.survey.imageconfig.ImageSettings
import com.bumptech.glide.Glide

/**
 * Shows the layer's carousel images; a tap on an item with an action URL hands that URL on.
 */
class LayerCarouselAdapter(
    private val items: List<ImageSettings>,
    private val onClick: (String) -> Unit,
) : RecyclerView.Adapter<LayerCarouselAdapter.ViewHolder>() {

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        return ViewHolder(image)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The width is in dp, scaled to pixels: at density 2.0, a horizontal item is 480 px wide
        // and a vertical one 280 px. The height wraps the image.
        val size = holder.image.resources.displayMetrics.density.let { (if (item.isHorizontal) 240 else 140) * it }.toInt()
        holder.image.layoutParams = RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Loads the big image URL, falling back to the small one when the big one is null.
        Glide.with(holder.image).load(item.bigImageUrl ?: item.smallImageUrl).into(holder.image)
        holder.image.setOnClickListener {
            // With a null or empty URL, the tap does nothing.
            item.actionUrl?.takeIf { it.isNotEmpty() }?.let(onClick)
        }
    }
}
