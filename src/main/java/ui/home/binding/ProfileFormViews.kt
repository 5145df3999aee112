package ui.home.binding

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.planner.ui.views.avatar.AvatarView

/**
 * The views of the edit-profile form, as the profile editors (editprofile) bind them: the text
 * fields, the pickers, the couple's avatars, the scroll container and the toolbar.
 */
interface ProfileFormViews {
    val root: View
    val toolbar: View
    val contentView: NestedScrollView

    val nameInput: GPEditText
    val fullNameInput: GPEditText
    val partnerNameInput: GPEditText
    val aboutMeInput: GPEditText
    val guestCountInput: GPEditText
    val estimatedCostInput: GPEditText
    val aboutMyWeddingInput: GPEditText
    val phoneNumberInput: GPEditText

    val roleDropDown: GPDropDown
    val weddingDateDropDown: GPDropDown
    val cityDropDown: GPDropDown
    val venue: GPDropDown
    val celebrationStartTime: GPDropDown
    val celebrationEndTime: GPDropDown

    val userAvatar: AvatarView
    val partnerAvatar: AvatarView

    val currencyText: TextView
    val dateText: TextView
    val phoneText: TextView
}
