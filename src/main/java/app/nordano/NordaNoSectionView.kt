/*
 * Shows one titled list: a vertical linear layout that inflates its binding into itself. It
 * exposes the title and the list's adapter and layout manager as properties that read and write
 * straight through to the views. Nothing is stored in this class, so each getter returns whatever
 * the views currently hold.
 */
package app.nordano

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NordaNoSectionBinding

/** One section of the statistics dialog: a title over its list of counts. */
class NordaNoSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val binding = NordaNoSectionBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    var title: String?
        get() = binding.sectionTitle.text?.toString()
        set(value) {
            // A null title is written as empty text, so reading title back afterwards gives an
            // empty string, not null.
            binding.sectionTitle.text = value.orEmpty()
        }

    var adapter: RecyclerView.Adapter<*>?
        get() = binding.sectionList.adapter
        set(value) {
            binding.sectionList.adapter = value
        }

    var layoutManager: RecyclerView.LayoutManager?
        get() = binding.sectionList.layoutManager
        set(value) {
            binding.sectionList.layoutManager = value
        }
}
