/*
 * Shows an accommodation banner with check-in, check-out and zip code inputs and a submit button
 * that hands a search URL to a callback. Tapping a date field opens a DatePickerDialog, and the
 * picked date flows through onDateSelected back into the checkIn or checkOut setter. That setter
 * rewrites the text and re-arms the tap handler with the new date. Dates are kept only as text in
 * DATE_FORMAT, so each getter parses that text again. On submit, buttonUrl gets a query appended
 * whose placeholders are filled from the current zip code and dates.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toString
import resources.ExpenseViewIds
import viewbinding.BannerAccommodationBinding
import java.util.Calendar
import java.util.Date

class BannerAccommodationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Base URL for the submit button. It is read at click time, so it may be set before or after
     * buttonClicked, and a null value makes the click do nothing.
     */
    var buttonUrl: String? = null
    private val binding = BannerAccommodationBinding.inflate(LayoutInflater.from(context), this, true)

    var buttonClicked: ((url: String) -> Unit)? = null
        set(value) {
            field = value
            // Each assignment replaces the listener. The listener invokes the captured lambda, so
            // assigning null leaves a listener that calls nothing.
            binding.tvAccommodationSubmit.setSafeOnClickListener {
                buttonUrl?.let {
                    value?.invoke(it.fillPlaceholders())
                }
            }
        }

    var checkIn: Date?
        get() = binding.checkInInput.text.toDate(DATE_FORMAT)
        set(value) {
            binding.checkInInput.text = value?.toString(DATE_FORMAT).orEmpty()
            // The handler is attached to the inner EditText and captures the date being set, so
            // the picker opens on that date. Because onDateSelected calls this setter again, the
            // captured date stays current.
            binding.checkInInput.findViewById<EditText>(ExpenseViewIds.etInput)?.setSafeOnClickListener {
                showDatePicker(value, true)
            }
        }

    var checkOut: Date?
        get() = binding.checkOutInput.text.toDate(DATE_FORMAT)
        set(value) {
            binding.checkOutInput.text = value?.toString(DATE_FORMAT).orEmpty()
            binding.checkOutInput.findViewById<EditText>(ExpenseViewIds.etInput)?.setSafeOnClickListener {
                showDatePicker(value, false)
            }
        }

    var zipCode: String
        get() = binding.zipCodeInput.text.toString()
        set(value) { binding.zipCodeInput.text = value }

    var title: String?
        get() = binding.tvAccommodationTitle.text.toString()
        set(value) {
            binding.tvAccommodationTitle.text = value
        }

    var description: String?
        get() = binding.tvAccommodationDescription.text.toString()
        set(value) {
            binding.tvAccommodationDescription.text = value
        }

    var buttonText: String?
        get() = binding.tvAccommodationSubmit.text.toString()
        set(value) {
            binding.tvAccommodationSubmit.text = value
        }

    private fun onDateSelected(
        isCheckIn: Boolean,
        year: Int,
        month: Int,
        day: Int
    ) {
        // Starts from the current moment and replaces only year, month and day, so the time of day
        // is kept until the text round-trip drops it. The month is zero-based, as DatePickerDialog
        // supplies it.
        val selectedDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DATE, day)
        }.time
        if (isCheckIn) {
            checkIn = selectedDate
            // checkIn is read back from the text, so it is compared at day precision. For example,
            // a check-out of the 10th and a new check-in on the 12th moves check-out to the 13th.
            // A check-in on the same day as check-out leaves it unchanged.
            checkIn?.let {
                val currentCheckOut = checkOut
                if (currentCheckOut != null && it.time > currentCheckOut.time) {
                    checkOut = Date(nextDayMillis(checkIn))
                }
            }
        } else checkOut = selectedDate
    }

    // Millis of the day after the given date, or after today when there is none
    private fun nextDayMillis(date: Date?): Long =
        Calendar.getInstance().apply {
            time = date ?: Date()
            add(Calendar.DATE, 1)
        }.time.time

    private fun showDatePicker(date: Date?, isCheckIn: Boolean) {
        context?.let { context ->
            val calendar = Calendar.getInstance().apply {
                time = date ?: Date()
            }
            // lateinit lets the listener refer to the dialog that the same expression creates.
            lateinit var dialog: DatePickerDialog
            dialog = DatePickerDialog(
                context,
                { _, year, monthOfYear, dayOfMonth ->
                    dialog.dismiss()
                    onDateSelected(isCheckIn, year, monthOfYear, dayOfMonth)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)
            )
            // Check-in can't be earlier than the current moment. Check-out starts the day after
            // check-in, or tomorrow when check-in is empty.
            if (isCheckIn) {
                dialog.datePicker.minDate = Date().time
            } else {
                dialog.datePicker.minDate = nextDayMillis(checkIn)
            }
            dialog.show()
        }
    }

    // Appends the search query and fills in the city and the stay dates
    private fun String.fillPlaceholders(): String = plus("?City=[CITY]&CheckInDate1=[CHECKIN]&CheckOutDate1=[CHECKOUT]")
        .replace(
            oldValue = "[CITY]",
            newValue = zipCode
        )
        .replace(
            oldValue = "[CHECKIN]",
            newValue = (checkIn ?: Date()).toString("yyyy-MM-dd")
        )
        .replace(
            oldValue = "[CHECKOUT]",
            newValue = (checkOut ?: Date()).toString("yyyy-MM-dd")
        )

    companion object {
        // Used both to show and to parse the input text, so the getters give day-precision dates
        // only.
        private const val DATE_FORMAT = "MMM/dd/yyyy"
    }
}
