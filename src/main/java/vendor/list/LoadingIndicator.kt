package vendor.list

import android.view.View
import android.widget.ProgressBar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.providers.VendorsView
import resources.AppColors
import resources.IdRes

class LoadingIndicator(val itemView: View) {

    private var progressBar: ProgressBar = itemView.findViewById(IdRes.progressBar)

    fun bind(presenter: VendorsView) {
        try {
            // SRC_IN tints the spinner with the progress color while keeping its shape.
            progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(itemView.context.color(AppColors.progress), BlendModeCompat.SRC_IN)
            // The footer hides when the search is empty or every vendor is loaded; on error it keeps
            // its previous state.
            itemView.visibleOrGone(!presenter.isSearchEmpty() && presenter.getVendorCount() < presenter.getTotalCount())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
