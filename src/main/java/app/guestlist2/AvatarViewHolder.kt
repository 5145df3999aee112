/*
 * Shows one avatar row. Each setter writes its value into the bound views before storing it, so
 * the holder is updated by assignment alone. Reading a property gives back the last value
 * assigned.
 */
package app.guestlist2

import android.content.res.ColorStateList
import androidx.recyclerview.widget.RecyclerView
import app.resources2.StringResources
import ui.home.binding.AvatarItemBinding
import java.util.Locale

class AvatarViewHolder(private val binding: AvatarItemBinding) : RecyclerView.ViewHolder(binding.root) {

    var color: Int? = null
        set(value) {
            // A null color clears the avatar's tint rather than keeping the previous one.
            binding.avatar.color = value?.let {
                ColorStateList.valueOf(it)
            }
            field = value
        }
    var imageUrl: String? = null
        set(value) {
            binding.avatar.imageUrl = value
            field = value
        }

    var name: String? = null
        set(value) {
            binding.nameView.text = binding.root.context.getString(StringResources.avatarTitleFormat, value)
            // Only the first character is shown, upper-cased in the default locale, and a null or
            // empty name leaves the avatar with no letter.
            binding.avatar.letter = value?.firstOrNull()?.toString()?.uppercase(Locale.getDefault())
            field = value
        }

}
