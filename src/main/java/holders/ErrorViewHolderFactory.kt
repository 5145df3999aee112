package holders

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

/** The row a paged list shows when its next page failed: a retry button that asks for it again. */
object ErrorViewHolderFactory {
    fun create(parent: ViewGroup, onRetry: () -> Unit): RecyclerView.ViewHolder {
        val button = Button(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            setText(R.string.retry)
            setSafeOnClickListener { onRetry() }
        }
        return object : RecyclerView.ViewHolder(button) {}
    }
}
