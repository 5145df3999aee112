package app.ui.profile

import android.text.SpannableStringBuilder
import androidx.core.text.bold
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import elnoria.ElnoRiaCard
import ui.home.binding.ProfileItemBinding

/**
 * Binds a ElnoRiaCard into one item row. The holder keeps the last icon URL and click callback
 * it was given.
 */
internal class ProfileViewHolder(private val binding: ProfileItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private var onButtonClick: (() -> Unit)? = null
    private var iconUrl: String? = null

    fun bind(card: ElnoRiaCard) {
        // Title on the first line, subtitle in bold on the second
        val text = SpannableStringBuilder()
            .append(card.title)
            .append('\n')
            .bold { append(card.subtitle) }
        subtitleText = text
        loadIcon(card.imageUrl)
        // A null button title sets the text to empty, so a reused row never shows an earlier
        // card's label.
        buttonText = card.buttonTitle ?: ""
    }

    var buttonText: CharSequence
        get() = binding.button.text
        set(value) {
            binding.button.text = value
        }

    var subtitleText: CharSequence
        get() = binding.content.text
        set(value) {
            binding.content.text = value
        }

    fun loadIcon(value: String?) {
        with(binding.icon) {
            // A null url clears the icon, so a reused row drops the previous card's icon.
            if (value != null) loadUrl(value) else Glide.with(this).clear(this)
            iconUrl = value
        }
    }

    fun setOnButtonClick(value: (() -> Unit)?) {
        // Passing null still installs a listener, which then does nothing.
        binding.button.setSafeOnClickListener {
            value?.invoke()
        }
        onButtonClick = value
    }
}
