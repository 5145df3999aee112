package editprofile

import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import java.text.DateFormat
import java.util.Calendar
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import presentation.editprofile.EditProfileView
import ui.home.binding.ProfileFormViews

/**
 * Manages the calendar date picker dialog for wedding dates.
 */
interface WeddingDateEditor {
    /** The view model to read wedding date from. */
    val viewModel: EditProfileView
    /** The shared save-input bag. */
    val saveInput: SaveUserProfileV2Input
    /** Callback to mark the form as dirty after interaction. */
    fun markDirty(value: Boolean)

    /**
     * The field shows the stored wedding date; with none it keeps its hint and the picker opens
     * at today.
     */
    fun ProfileFormViews.bindWeddingDate() {
        // The profile stores the wedding date in seconds, the picker works in milliseconds.
        val milliseconds = viewModel.userProfile?.weddingDate?.let { it * 1000 }

        weddingDateDropDown.apply {
            // This lambda parameter shadows the outer milliseconds.
            setPickerMode(GPDropDownMode.Date(DateFormat.LONG, milliseconds) { milliseconds ->
                val calendar = Calendar.getInstance().apply { timeInMillis = milliseconds }
                val date = calendar.time
                setText(DateFormat.getDateInstance(DateFormat.LONG).format(date))
                // Converts back to seconds, dropping leftover milliseconds. For example, 86400123
                // ms becomes 86400 s.
                saveInput.weddingDate = date.time / 1000
                markDirty(true)
            })
        }
    }
}
