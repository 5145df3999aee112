/*
 * Decides whether a view holds sensitive input by checking a TextView's input type bits, its
 * transformation method and, for card and email, its current text, which ViewTextReader reads.
 * isSensitiveInput is the entry point and returns false for any view that is not a TextView. Each
 * is* check can also be called alone.
 */
package app.input.validation

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 * Each check returns false once CrashShieldHandler marks it crashing, and any Throwable is handled and
 * reported as false, so a check never throws.
 */
object SensitiveInputDetector {

    @JvmStatic
    fun isSensitiveInput(view: View): Boolean {
        if (CrashShieldHandler.isObjectCrashing(SensitiveInputDetector::class.java)) return false
        return try {
            when (view) {
                is TextView -> {
                    // The checks short-circuit in this order, so the first match ends the test and
                    // the later checks are skipped.
                    isPasswordField(view) ||
                    isCreditCardField(view) ||
                    isVisiblePasswordField(view) ||
                    isPasswordNumberField(view) ||
                    isPhoneField(view) ||
                    isEmailField(view)
                }
                else -> false
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, SensitiveInputDetector::class.java)
            false
        }
    }

    fun isPasswordField(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            val inputType = view.inputType
            // Only the class and variation bits are compared, so option flags do not prevent a match.
            val isPasswordByInputType = (inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

            // This catches a field hidden only by its transformation method, even when its input
            // type is plain text.
            val isPasswordByTransformation = view.transformationMethod is PasswordTransformationMethod

            isPasswordByInputType || isPasswordByTransformation
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    fun isCreditCardField(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            val text = ViewTextReader.readText(view)
            // Only whitespace is removed, so "4111-1111-1111-1111" keeps its dashes and fails the
            // digit test inside the loop.
            val digitsOnly = text.replace(Regex("\\s"), "")
            // After whitespace is stripped, anything outside 12 to 19 characters is rejected
            // before the checksum runs, and empty text fails here.
            if (digitsOnly.length < 12 || digitsOnly.length > 19) return false

            // Luhn checksum, walking the digits from right to left
            var sum = 0
            // Starting false leaves the rightmost digit undoubled, so the digits doubled are the
            // second, fourth and so on from the right.
            var alternate = false
            for (i in digitsOnly.length - 1 downTo 0) {
                val digit = digitsOnly[i]
                // A single non-digit character rejects the whole field at once.
                if (!digit.isDigit()) return false
                var n = digit.digitToInt()
                if (alternate) {
                    n *= 2
                    // This gives the digit sum of a doubled value from 10 to 18, so 7 doubled is
                    // 14, and 14 % 10 + 1 = 5 = 1 + 4.
                    if (n > 9) n = (n % 10) + 1
                }
                sum += n
                alternate = !alternate
            }
            // The text passes only when the total is a multiple of 10, so a total of 70 passes and
            // 71 fails.
            sum % 10 == 0
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    fun isEmailField(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            // The email input type variation is enough even with empty text.
            if ((view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) return true
            // Text is read only when the input type did not already decide the result.
            val text = ViewTextReader.readText(view)
            if (text.isNullOrEmpty()) return false
            // The whole text must match the pattern, so an address inside a longer sentence does
            // not match.
            Patterns.EMAIL_ADDRESS.matcher(text).matches()
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    fun isVisiblePasswordField(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        // The comparison is masked in the same way as the password check, so option flags are
        // ignored.
        return try {
            (view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    fun isPhoneField(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            // This is exact equality, unlike the masked checks, so a phone input type with any
            // extra flag or variation bit returns false.
            view.inputType == InputType.TYPE_CLASS_PHONE
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    fun isPasswordNumberField(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        // Numeric PIN fields match here even though they are not text class, which the password
        // check would need.
        return try {
            (view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

}
