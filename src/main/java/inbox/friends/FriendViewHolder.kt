/*
 * Fills one friend row with a name, an avatar, a tap handler and accessibility text. The avatar
 * path tries a non-empty image URL first: it hides all avatar views, loads a circle-cropped image,
 * reveals the image on success and falls back to initials on failure. A missing or empty URL goes
 * straight to the initials, which show the name's first character on a tinted circle.
 */
package inbox.friends

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.loadDrawable
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import databinding.AvatarBinding
import inboxui.FriendItemBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend

/**
 * Implementing ViewAccessibility brings the applyAccessibility extension on View into scope for
 * bind.
 */
class FriendViewHolder(val viewBinding: FriendItemBinding) :
    RecyclerView.ViewHolder(viewBinding.root), ViewAccessibility {

    fun bind(
        friend: Friend,
        onClick: () -> Unit
    ) {
        bindAvatarSection(friend)
        bindName(friend)
        with(itemView) {
            // A new listener is set on every bind, so a recycled holder invokes only the latest
            // friend's callback.
            setSafeOnClickListener {
                onClick()
            }
            applyAccessibility()
        }
    }

    private fun bindAvatarSection(item: Friend) {
        val avatarBinding = viewBinding.incMessageAvatar

        bindAvatar(avatarBinding, item)
    }

    private fun bindName(item: Friend) {
        viewBinding.name.text = item.name
    }

    private fun bindAvatar(avatarBinding: AvatarBinding, item: Friend) {
        // An empty URL is treated the same as a missing one.
        val url = item.avatar?.imageUrl?.takeIf { it.isNotEmpty() }

        if (url != null) {
            val imageView = avatarBinding.image
            // Hiding everything first keeps a recycled row's old image or initials from showing
            // while the new image loads.
            hideAvatarViews(avatarBinding)
            imageView.loadUrl(
                url = url,
                circleCrop = true,
                onResourceReady = {
                    imageView.visible()
                },
                onLoadFailed = {
                    bindInitials(avatarBinding, item)
                }
            )
        } else {
            bindInitials(avatarBinding, item)
        }
    }

    private fun hideAvatarViews(avatarBinding: AvatarBinding) {
        avatarBinding.image.invisible()
        avatarBinding.initial.gone()
        avatarBinding.initialBackground.gone()
    }

    private fun bindInitials(avatarBinding: AvatarBinding, item: Friend) {
        with(avatarBinding) {
            with(image) {
                // Clearing the drawable keeps a stale image from a recycled row from reappearing
                // under the initials.
                loadDrawable(null)
                invisible()
            }
            with(initial) {
                visible()
                // Requires a non-empty name, since first() throws NoSuchElementException on an
                // empty string.
                text = item.name.first().toString()
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            }
            with(initialBackground) {
                visible()
                // A missing or empty colorHex falls back to a fixed hex color. Color.parseColor
                // throws IllegalArgumentException for a malformed string.
                val colorHex = item.avatar?.colorHex?.takeIf { it.isNotEmpty() } ?: "#C7C9C0"
                backgroundTintList = ColorStateList.valueOf(Color.parseColor(colorHex))
            }
        }

    }
}
