/*
 * Adds bold to the completed count at its first match and to the total at its last match; a count
 * missing from the text stays plain.
 */
package app.planner.vendorsearch

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

fun String.boldCounts(completedTasks: Int, totalTasks: Int) = SpannableString(this).apply {
    indexOf(completedTasks.toString()).takeIf { it >= 0 }?.let { startIndex ->
        setSpan(StyleSpan(Typeface.BOLD), startIndex, startIndex + completedTasks.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Searching from the end keeps "3 of 3" from bolding the same digit twice: it bolds index 0
    // and index 5.
    lastIndexOf(totalTasks.toString()).takeIf { it >= 0 }?.let { startIndex ->
        setSpan(StyleSpan(Typeface.BOLD), startIndex, startIndex + totalTasks.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
