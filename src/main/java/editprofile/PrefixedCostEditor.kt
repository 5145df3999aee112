/*
 * Keeps the estimated-cost field prefixed with the default locale's currency symbol and reformats
 * its number as the user types. The first watcher records the text before each change in
 * previousText. The second watcher strips the prefix and grouping separators, reformats the amount
 * and writes it back. Writing back fires both watchers again, and the previousText check ends that
 * cycle once formatting no longer changes the text.
 */
package editprofile

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import ui.home.binding.ProfileFormViews

/**
 * Manages the prefixed estimated-cost text field with currency formatting.
 */
interface PrefixedCostEditor {
    /** The text before the latest change, used to skip re-formatting the field's own updates. */
    var previousText: String?

    private fun getDecimalFormat(): DecimalFormat = NumberFormat.getNumberInstance(Locale.getDefault())
        .apply { maximumFractionDigits = 2 } as DecimalFormat

    /**
     * Parses an amount in the locale's number format and returns it grouped with at most two
     * decimals, or null when it is not a number. Typed fraction digits are kept up to two, so
     * "12.5" stays "12.5" rather than becoming "12.50". A trailing separator is added back so that
     * "12." survives while the user is still typing.
     */
    private fun formatAmount(digits: String): String? {
        val separator = getDecimalFormat().decimalFormatSymbols.decimalSeparator
        val amount = digits.replace(separator, '.').toBigDecimalOrNull() ?: return null
        val format = getDecimalFormat().apply { minimumFractionDigits = minOf(amount.scale(), maximumFractionDigits) }
        return format.format(amount) + if (digits.endsWith(separator)) separator.toString() else ""
    }

    fun ProfileFormViews.bindPrefixedCost() {
        estimatedCostInput.apply {
            val currencySymbol = Currency.getInstance(Locale.getDefault()).symbol
            prefix = currencySymbol
            inputView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                    previousText = getText()
                }
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(text: Editable?) = Unit
            })
            inputView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    prefix?.let { currentPrefix ->
                        if (text?.toString() != previousText) {
                            // A value of length 1 or less, such as a lone symbol, formats to
                            // empty. For example, "$1250" becomes 1250, then "1,250" where "," is
                            // the separator. Text that is not a number formats to empty.
                            val formatted = getText()?.takeIf { it.length > 1 }?.replace(currentPrefix, "")?.replace(getDecimalFormat().decimalFormatSymbols.groupingSeparator.toString(), "")?.let {
                                formatAmount(it)
                            }.orEmpty()
                            inputView.setText("$prefix$formatted")
                            // Moves the cursor to the end so that typing continues after the
                            // reformatted text.
                            Selection.setSelection(inputView.text, getText()?.length ?: 0)
                        }
                    }
                }

                override fun afterTextChanged(text: Editable?) = Unit
            })
        }
    }
}
