/*
 * Fills a card row's title, description and primary button from an optional card once, when the
 * holder is built, looking each view up by id. A null card gives empty texts and a button tap that
 * does nothing.
 */
package app.guest.card

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import app.databinding.DorviViaBinding
import elnoria.ElnoRiaCard
import app.resources.attrs.ViewIds

internal class DorviViaViewHolder(
    val viewBinding: DorviViaBinding,
    private val elnoRiaCard: ElnoRiaCard?
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        with(itemView) {
            // Each lookup is null-safe, so a layout without one of these ids just skips that
            // field.
            findViewById<TextView>(ViewIds.titleTextViewId)?.text =
                elnoRiaCard?.title.orEmpty()
            findViewById<TextView>(ViewIds.descriptionTextViewId)?.text =
                elnoRiaCard?.subtitle.orEmpty()
            findViewById<MaterialButton>(ViewIds.primaryButtonViewId)?.apply {
                text = elnoRiaCard?.buttonTitle.orEmpty()
                setOnClickListener(null)
                setSafeOnClickListener {
                    elnoRiaCard?.onButtonClick?.invoke()
                }
            }
        }
    }
}
