/*
 * Lets the user edit the celebration start and end times through the platform time picker.
 * bindTimeFields is the entry point: it fills both fields from the stored profile and sets them to
 * open openTimePickerDialog on click. The picker starts at the stored time and, on confirm, writes
 * two forms of the chosen time. saveUserProfileInput gets it in the "HH:mm" storage format from
 * timeFormat, and the field gets a locale-aware short display string. Each pick then calls
 * markChanged(true).
 */
package editprofile

import android.app.TimePickerDialog
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import presentation.editprofile.EditProfileView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import ui.home.binding.ProfileFormViews

/**
 * Handles celebration start/end time editing.
 */
interface EventTimeEditor {

    /**
     * Read-only source of the stored profile, used for initial field text and initial picker
     * values.
     */
    val viewModel: EditProfileView
    /**
     * Receives picked times as "HH:mm" strings; the stored profile in viewModel is not updated
     * here.
     */
    val saveUserProfileInput: SaveUserProfileV2Input

    /** Signals that the form has been modified */
    fun markChanged(changed: Boolean)

    // ═══════════════════════════════════════════════════════════════
    //  TimePickerHelper
    // ═══════════════════════════════════════════════════════════════

    object TimePickerHelper {

        /** Opens a native Android TimePickerDialog. */
        fun EventTimeEditor.openTimePickerDialog(
            views: ProfileFormViews,
            isCelebrationEnd: Boolean,
        ) {
            // Without a context no dialog can be built, so the call ends silently.
            val context = views.root.context ?: return

            // For a stored "18:30" this yields hour 18 and minute 30; with no stored time both are
            // 0, so the picker opens at midnight.
            val hour = getCelebrationTimeField(isCelebrationEnd, Calendar.HOUR_OF_DAY)
            val minute = getCelebrationTimeField(isCelebrationEnd, Calendar.MINUTE)

            // The 12/24-hour display follows the device setting, while the stored value is always
            // 24-hour "HH:mm".
            TimePickerDialog(
                context,
                { _, selectedHour, selectedMinute ->
                    val selected = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, selectedHour)
                        set(Calendar.MINUTE, selectedMinute)
                        set(Calendar.SECOND, 0)
                    }

                    // Picking 9:05 stores "09:05", while the field shows the locale's short form,
                    // for example "9:05 AM" in US English.
                    if (isCelebrationEnd) {
                        saveUserProfileInput.eventEndTime = timeFormat().format(selected.time)
                        views.celebrationEndTime.setText(formatTime(selected.time))
                    } else {
                        saveUserProfileInput.eventStartTime = timeFormat().format(selected.time)
                        views.celebrationStartTime.setText(formatTime(selected.time))
                    }
                    // Called for both branches, so any confirmed pick marks the form changed, even
                    // if the time is unchanged.
                    markChanged(true)
                },
                hour,
                minute,
                android.text.format.DateFormat.is24HourFormat(context),
            ).show()
        }

        /** Binds celebration start/end time fields with initial values and opens the time picker on click. */
        fun EventTimeEditor.bindTimeFields(views: ProfileFormViews) {
            // Stored times must be in "HH:mm" form; formatTimeString parses with timeFormat, which
            // throws ParseException for other input. A null profile or time passes null to
            // setText.
            views.celebrationStartTime.setText(viewModel.userProfile?.celebrationStartTime?.let { time ->
                formatTimeString(time)
            })
            // Custom mode routes the field's click to the picker; false selects the start time.
            views.celebrationStartTime.setPickerMode(GPDropDownMode.Custom {
                openTimePickerDialog(views, false)
            })

            views.celebrationEndTime.setText(viewModel.userProfile?.celebrationEndTime?.let { time ->
                formatTimeString(time)
            })
            views.celebrationEndTime.setPickerMode(GPDropDownMode.Custom {
                openTimePickerDialog(views, true)
            })
        }

        /** Formats a Date as a locale-aware time string. */
        fun EventTimeEditor.formatTime(date: Date): String =
            DateFormat.getTimeInstance(DateFormat.SHORT).format(date)

        /** Formats an HH:mm time string to a locale-aware display string. */
        fun EventTimeEditor.formatTimeString(time: String): String =
            DateFormat.getTimeInstance(DateFormat.SHORT).format(timeFormat().parse(time))

        /** Parses an HH:mm time string to a Calendar. */
        private fun EventTimeEditor.timeToCalendar(time: String): Calendar =
            Calendar.getInstance().apply { this.time = timeFormat().parse(time) }

        /** Storage format of celebration times. */
        private fun EventTimeEditor.timeFormat(): SimpleDateFormat = SimpleDateFormat("HH:mm")

        /** Reads a [Calendar] field of the stored start or end time, or 0 if none is set. */
        private fun EventTimeEditor.getCelebrationTimeField(
            isCelebrationEnd: Boolean,
            field: Int,
        ): Int {
            // Initial values come from the profile held by viewModel, not from
            // saveUserProfileInput.
            val timeString = if (isCelebrationEnd)
                viewModel.userProfile?.celebrationEndTime
            else
                viewModel.userProfile?.celebrationStartTime

            // timeToCalendar keeps the current date and replaces only the parsed fields, so just
            // HOUR_OF_DAY and MINUTE are meaningful here.
            return timeString?.let { timeToCalendar(it).get(field) } ?: 0
        }
    }
}
