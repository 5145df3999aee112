package editprofile

import com.bravatec.android.lib.android.extensions.hideKeyboard
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import presentation.editprofile.EditProfileView
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import ui.home.binding.ProfileFormViews

/**
 * Binds the profile text fields to the shared save input and provides the
 * currency formatting helpers used by the estimated-cost field.
 */
interface ProfileEditor {
    /** The view model exposing the current user profile. */
    val viewModel: EditProfileView

    /** The save-input bag owned by the host; the bound fields write into it. */
    val saveInput: SaveUserProfileV2Input

    /** Marks the form as having unsaved changes. */
    fun markDirty(value: Boolean)

    /** Returns the currency symbol for the default locale. */
    private fun getCurrencySymbol(): String =
        Currency.getInstance(Locale.getDefault()).symbol

    /** Returns a [DecimalFormat] configured with a maximum of 2 fraction digits. */
    private fun getDecimalFormat(): DecimalFormat = NumberFormat
        .getNumberInstance(Locale.getDefault())
        .apply {
            // Only the grouping separator of this format is read, by the estimated-cost listener
            // below.
            maximumFractionDigits = 2
        } as DecimalFormat

    /** Hides the keyboard if one of the profile text fields has focus. */
    fun ProfileFormViews.hideKeyboard() {
        // Without a context nothing is hidden. Every listed field that has focus gets its keyboard
        // hidden.
        root.context?.let { ctx ->
            arrayOf(
                nameInput,
                fullNameInput,
                partnerNameInput,
                aboutMeInput,
                guestCountInput,
                estimatedCostInput,
                aboutMyWeddingInput,
                phoneNumberInput
            ).forEach { textField ->
                if (textField.inputView.hasFocus()) {
                    ctx.hideKeyboard(textField.inputView)
                }
            }
        }
    }

    /** Populates the profile text fields from the current profile and tracks their changes. */
    fun ProfileFormViews.bindProfile() {
        viewModel.userProfile?.let { profile ->
            nameInput.apply {
                // Null maps to an empty string. The save input is seeded with the shown value, so
                // an untouched field is saved unchanged.
                val username = profile.username ?: ""
                setText(username)
                saveInput.username = username
                // This listener is registered after setText, so filling the field here does not
                // mark the form dirty.
                setOnTextChanged {
                    saveInput.username = it
                    markDirty(true)
                }
            }
            fullNameInput.apply {
                val fullName = profile.fullName ?: ""
                setText(fullName)
                saveInput.fullName = fullName
                setOnTextChanged {
                    saveInput.fullName = it
                    markDirty(true)
                }
            }
            partnerNameInput.apply {
                val partnerName = profile.partner?.name ?: ""
                setText(partnerName)
                saveInput.partnerName = partnerName
                setOnTextChanged {
                    saveInput.partnerName = it
                    markDirty(true)
                }
            }
            aboutMeInput.apply {
                val aboutMe = profile.aboutMe ?: ""
                setText(aboutMe)
                saveInput.aboutMe = aboutMe
                setOnTextChanged {
                    saveInput.aboutMe = it
                    markDirty(true)
                }
            }
            guestCountInput.apply {
                // With no guest count the field stays empty and the save input is left as it was.
                // Edits are still tracked.
                profile.guestCount?.let {
                    val guestCount = it.toString()
                    setText(guestCount)
                    saveInput.guestCount = guestCount
                }
                setOnTextChanged {
                    saveInput.guestCount = it
                    markDirty(true)
                }
            }
            estimatedCostInput.apply {
                // The stored cost is shown and saved as is, without currency formatting.
                profile.estimatedCost?.let {
                    setText(it)
                    saveInput.estimatedCost = it
                }
                setOnTextChanged { s ->
                    val newText = s
                        .takeIf { it.isNotEmpty() && it != getCurrencySymbol() }
                    if (newText == null) {
                        saveInput.estimatedCost = ""
                        markDirty(true)
                    }
                    newText?.let {
                        // For example, with "$" and "," as symbols, "$1,250" becomes "1250".
                        val cleanString = it
                            .replace(getCurrencySymbol(), "")
                            .replace(getDecimalFormat().decimalFormatSymbols.groupingSeparator.toString(), "")
                        // Going through Long stores a plain digit string, for example "0012"
                        // becomes "12", and cents are dropped, so "1250.50" becomes "1250". Any other
                        // character left over leaves the saved cost as it was.
                        val parsed = cleanString.substringBefore(getDecimalFormat().decimalFormatSymbols.decimalSeparator)
                            .toLongOrNull()?.toString() ?: return@let
                        saveInput.estimatedCost = parsed
                        markDirty(true)
                    }
                }
            }
            aboutMyWeddingInput.apply {
                val aboutMyWedding = profile.aboutMyWedding ?: ""
                setText(aboutMyWedding)
                saveInput.aboutMyWedding = aboutMyWedding
                setOnTextChanged {
                    saveInput.aboutMyWedding = it
                    markDirty(true)
                }
            }
            phoneNumberInput.apply {
                val phone = profile.phoneNumber ?: ""
                setText(phone)
                saveInput.phoneNumber = phone
                setOnTextChanged {
                    saveInput.phoneNumber = it
                    markDirty(true)
                }
            }
        }
    }
}
