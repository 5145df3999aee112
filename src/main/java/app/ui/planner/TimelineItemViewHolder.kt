/*
 * Binds one community post into a timeline row. bind() maps PostsEntity fields onto the text
 * setters, the avatar and the type label, and uses an empty string for any missing text. The type
 * label step also colours a bar red for debate posts and yellow for all others.
 */
package app.ui.planner

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorResources
import com.bravatec.android.lib.android.extensions.visibleOrGone
import homescreen.community.entity.OwnerEntity
import homescreen.community.entity.PostType
import homescreen.community.entity.PostsEntity
import ui.home.binding.TimelineItemBinding

class TimelineItemViewHolder(
    val binding: TimelineItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun setTitle(value: String) {
        with(binding.title) {
            text = value
        }
    }

    fun setSubtitle(value: String) {
        with(binding.subtitle) {
            text = value
        }
    }

    fun setCategory(value: String) {
        with(binding.category) {
            text = value
        }
    }

    fun setName(value: String) {
        with(binding.name) {
            text = value
        }
    }

    fun setAvatar(value: OwnerEntity?) {
        with(binding.avatar) {
            // The letter comes from the avatar's own name field. A null or empty name yields no
            // letter.
            letter = value?.avatar?.name?.takeIf { it.isNotEmpty() }?.first()?.toString()
            color = value?.avatar?.colorHex?.let { ColorStateList.valueOf(Color.parseColor(it)) }
            imageUrl = value?.avatar?.urlPhoto
        }
    }

    fun setTypeLabel(type: PostType?, label: String?) {
        with(binding.typeLabel) {
            // The label is hidden when null or empty. Its text is still assigned, so a hidden
            // label carries that null or empty text.
            visibleOrGone(!label.isNullOrEmpty())
        }

        with(binding.typeLabelText) {
            text = label
        }

        // The bar colour depends only on type, so it is set even when the label is hidden. A null
        // type is not DEBATE and therefore gives yellow.
        with(binding.colorBar) {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (type == PostType.DEBATE) {
                        ColorResources.red
                    } else {
                        ColorResources.yellow
                    },
                ),
            )
        }
    }

    fun PostsEntity.bind() {
        // Fields cross over here: title goes to the name view, description to the title view, the
        // owner's name to category, and the owner's lastActivity to subtitle.
        setName(title ?: "")
        setTitle(description ?: "")
        setCategory(owner?.name ?: "")
        setSubtitle(owner?.lastActivity ?: "")
        setTypeLabel(type, label)
        setAvatar(owner)
    }
}
