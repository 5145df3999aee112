/*
 * Binds a profile form's user and partner avatars to a HomeViewModel, for a host that supplies a
 * LifecycleOwner and a setLoading callback. bindAvatars first sets each avatar's letter, tint and
 * image from current values, falling back to a default icon and color, and routes taps to
 * mapEvent. It then observes image URLs and loading flags. Both avatars follow the same steps on
 * different fields.
 */
package editprofile

import android.content.res.ColorStateList
import androidx.lifecycle.LifecycleOwner
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import ui.home.binding.ProfileFormViews
import app.ui.toast.Event
import app.homescreen2.HomeViewModel
import app.imagepicker.ProfileImageType
import app.resources2.ColorResources
import app.resources2.DrawableRes

interface AvatarHost {
    val lifecycleOwner: LifecycleOwner
    fun setLoading(isLoading: Boolean)

    fun ProfileFormViews.bindAvatars(vm: HomeViewModel?) {
        // Uses the first character of tag, so "Ana" gives "A"; a null or empty tag gives an empty
        // letter.
        userAvatar.letter = vm?.tag?.value?.takeIf { it.isNotEmpty() }?.first()?.toString() ?: ""
        userAvatar.color = vm?.tint?.value?.let { ColorStateList.valueOf(it) }
        userAvatar.imageUrl = vm?.detail?.value
        if (userAvatar.letter.isNullOrEmpty() && userAvatar.imageUrl.isNullOrEmpty()) {
            userAvatar.icon = userAvatar.context.drawable(DrawableRes.defaultAvatarIcon)
            userAvatar.color = ColorStateList.valueOf(userAvatar.context.color(ColorResources.defaultAvatarColor))
        }
        userAvatar.setSafeOnClickListener {
            // A tap posts an Event saying which avatar was tapped; nothing happens when vm is
            // null.
            vm?.mapEvent?.value = Event(ProfileImageType.USER_AVATAR)
        }

        partnerAvatar.letter = vm?.summary?.value?.takeIf { it.isNotEmpty() }?.first()?.toString() ?: ""
        partnerAvatar.color = vm?.accent?.value?.let { ColorStateList.valueOf(it) }
        partnerAvatar.imageUrl = vm?.extra?.value
        if (partnerAvatar.letter.isNullOrEmpty() && partnerAvatar.imageUrl.isNullOrEmpty()) {
            partnerAvatar.icon = partnerAvatar.context.drawable(DrawableRes.defaultAvatarIcon)
            partnerAvatar.color = ColorStateList.valueOf(partnerAvatar.context.color(ColorResources.defaultAvatarColor))
        }
        partnerAvatar.setSafeOnClickListener {
            vm?.mapEvent?.value = Event(ProfileImageType.PARTNER_AVATAR)
        }

        // Observadores ligados al lifecycle del host
        vm?.detail?.observe(lifecycleOwner) {
            // Loading turns on only when the URL differs. A current "a.png" and a new "b.png" give
            // true, while an emission equal to the value set above gives false.
            setLoading(userAvatar.imageUrl != it)
            userAvatar.imageUrl = it
        }
        vm?.extra?.observe(lifecycleOwner) {
            setLoading(partnerAvatar.imageUrl != it)
            partnerAvatar.imageUrl = it
        }
        vm?.listVisible?.observe(lifecycleOwner) {
            userAvatar.loadingAvatar?.visibleOrGone(it)
            // Only true clears the letter; false leaves the letter as it is.
            if (it) userAvatar.letter = ""
        }
        vm?.bannerVisible?.observe(lifecycleOwner) {
            partnerAvatar.loadingAvatar?.visibleOrGone(it)
            if (it) partnerAvatar.letter = ""
        }
    }
}
