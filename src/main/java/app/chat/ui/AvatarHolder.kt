/*
 * Binds an avatar image and online dot from the implementer's AvatarBinding and isOnline.
 * setAvatarUrl treats null and empty URLs alike and passes null to loadUrl. updateOnlineIndicator
 * reads the image's current visibility, so the dot shows only while an image is visible.
 */
package app.chat.ui

import android.view.View
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import databinding.AvatarBinding

interface AvatarHolder {

    val avatarBinding: AvatarBinding

    val isOnline: Boolean

    fun setAvatarUrl(url: String?) {
        val visible = !url.isNullOrEmpty()
        with(avatarBinding) {
            image.visibleOrInvisible(visible)
            image.loadUrl(url.takeIf { visible })
            online.visibleOrGone(isOnline && visible)
        }
    }

    fun updateOnlineIndicator(isOnline: Boolean) {
        avatarBinding.online.visibleOrGone(isOnline && avatarBinding.image.visibility == View.VISIBLE)
    }

}
