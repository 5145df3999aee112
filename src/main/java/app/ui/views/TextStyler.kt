/*
 * Top-level helpers for binding a TextView; the JvmName lets Java call them as static methods of
 * TextStyler. Each helper shows the given value when it is present and a string-resource
 * placeholder when it is not. Names are shortened to their first word by duplicateText. Most
 * branches also set the text color and the paint flags. Paint flags stay on the view between
 * binds, so those branches explicitly add or clear UNDERLINE_TEXT_FLAG to undo the state left by
 * an earlier bind of a reused view.
 */
@file:JvmName("TextStyler")

package app.ui.views

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import app.resources.attrs.DimensionIds
import app.resources.attrs.DrawableIds
import app.resources.attrs.StringIds
import com.bravatec.android.lib.android.extensions.color

/**
 * Returns null for null input; otherwise the text up to its first space, or the whole text when it
 * has none.
 */
fun duplicateText(originalText: String?): String? = originalText?.let { it.substringBefore(" ", it) }

/**
 * Only one name is shown. name1 wins, and name2 is used when name1 is empty; for example, null and
 * "B C" show "B C" in textColor. When both are empty, noNames appears in emptyTextColor.
 */
fun bindPartnerNames(textView: TextView, name1: String?, name2: String?) {
    if (TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
        textView.text =
            textView.context.resources.getString(StringIds.noNames)
        textView.setTextColor(textView.context.color(DimensionIds.emptyTextColor))
    } else if (TextUtils.isEmpty(name1)) {
        textView.text = name2
        textView.setTextColor(textView.context.color(DimensionIds.textColor))
    } else {
        textView.text = name1
        textView.setTextColor(textView.context.color(DimensionIds.textColor))
    }
}

/**
 * When either name is missing, the formatted namesFormat text is used and the color and flags are
 * left as they were. For example, "Ana Maria" and null show namesFormat applied to "Ana" and the
 * second placeholder. When both names are present they are joined with " & ", so "Ana Maria" and
 * "Luis" give "Ana & Luis".
 */
fun bindStrikeNames(textView: TextView, name1: String?, name2: String?) {
    if (name1.isNullOrEmpty() || name2.isNullOrEmpty()) {
        val resources = textView.context.resources
        val name1Aux = if (name1.isNullOrEmpty()) {
            resources.getString(StringIds.firstNamePlaceholder)
        } else duplicateText(name1)
        val name2Aux = if (name2.isNullOrEmpty()) {
            resources.getString(StringIds.secondNamePlaceholder)
        } else duplicateText(name2)
        textView.text = resources.getString(StringIds.namesFormat, name1Aux, name2Aux)
    } else {
        val name1Aux = duplicateText(name1)
        val name2Aux = duplicateText(name2)
        textView.text = "$name1Aux & $name2Aux"
        // Clears any underline left by an earlier placeholder bind, then sets LINEAR_TEXT_FLAG.
        textView.paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        textView.paintFlags = textView.paintFlags or Paint.LINEAR_TEXT_FLAG
    }
}

/**
 * Unlike the name helpers, the text is shown whole and not cut to its first word.
 */
fun bindStrikeText(textView: TextView, text: String?) {
    if (text.isNullOrEmpty()) {
        textView.setTextColor(textView.context.color(DimensionIds.linkColor))
        textView.text =
            textView.context.resources.getString(StringIds.textPlaceholder)
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    } else {
        textView.setTextColor(textView.context.color(DimensionIds.textColor))
        textView.text = text
        textView.paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        textView.paintFlags = textView.paintFlags or Paint.LINEAR_TEXT_FLAG
    }
}

/**
 * colorResId may be a color resource or a raw color value; see the fallback below. Only the
 * placeholder parts of the formatted text get the underline and color spans.
 */
fun bindUnderlinedNames(textView: TextView, name1: String?, name2: String?, colorResId: Int) {
    if (name1.isNullOrEmpty() || name2.isNullOrEmpty()) {
        val resources = textView.context.resources
        val name1Default = resources.getString(StringIds.firstNamePlaceholder)
        val name2Default = resources.getString(StringIds.secondNamePlaceholder)
        val nameAux1 = if (name1.isNullOrEmpty()) {
            name1Default
        } else duplicateText(name1)
        val nameAux2 = if (name2.isNullOrEmpty()) {
            name2Default
        } else duplicateText(name2)
        val resultText = resources.getString(StringIds.namesFormat, nameAux1, nameAux2)
        val spannableStringBuilder = SpannableStringBuilder(resultText)
        // Falls back to the raw value when it is not a color resource
        val color = try {
            textView.context.color(colorResId)
        } catch (e: Throwable) {
            colorResId
        }

        // The check is on string equality, so a real first name that equals the placeholder text
        // is also underlined.
        if (nameAux1 == name1Default) {
            // indexOf finds the first occurrence in the formatted text. For example, with name1
            // null and name2 "Luis Perez", only the first placeholder is spanned, from its start
            // index to start plus its length.
            val startIndex = resultText.indexOf(nameAux1)
            val endIndex = startIndex + nameAux1.length
            spannableStringBuilder.setSpan(
                UnderlineSpan(),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (nameAux2 == name2Default) {
            val startIndex = resultText.indexOf(nameAux2)
            val endIndex = startIndex + nameAux2.length
            spannableStringBuilder.setSpan(
                UnderlineSpan(),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The paint flags are not touched in this branch; the styling comes only from the spans.
        textView.text = spannableStringBuilder
    } else {
        val name1Aux = duplicateText(name1)
        val name2Aux = duplicateText(name2)
        textView.text = "$name1Aux & $name2Aux"
        textView.paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        textView.paintFlags = textView.paintFlags or Paint.LINEAR_TEXT_FLAG
    }
}

/**
 * Works like bindStrikeText, but with labelPlaceholder.
 */
fun bindStrikeLabel(textView: TextView, label: String?) {
    if (label.isNullOrEmpty()) {
        textView.setTextColor(textView.context.color(DimensionIds.linkColor))
        textView.text =
            textView.context.resources.getString(StringIds.labelPlaceholder)
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    } else {
        textView.setTextColor(textView.context.color(DimensionIds.textColor))
        textView.text = label
        textView.paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        textView.paintFlags = textView.paintFlags or Paint.LINEAR_TEXT_FLAG
    }
}

/**
 * The link color is always applied. With an empty URL the placeholder is shown; otherwise the
 * title is shown, or the URL when the title is empty. For example, title "" and URL "example.com"
 * show "example.com". A websiteHighlighted of null is treated like false.
 */
fun bindWebsite(textView: TextView, websiteTitle: String?, websiteHighlighted: Boolean?, websiteUrl: String?) {
    textView.setTextColor(textView.context.color(DimensionIds.linkColor))
    textView.text =
        if (websiteUrl.isNullOrEmpty())
            textView.context.resources.getString(StringIds.websitePlaceholder)
        else
            websiteTitle.takeUnless { it.isNullOrEmpty() } ?: websiteUrl
    if (websiteHighlighted == true) {
        textView.paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        textView.paintFlags = textView.paintFlags or Paint.LINEAR_TEXT_FLAG
        // Passing zero for every side removes the icon that a non-highlighted bind may have set.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    } else {
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // The underline is added here but is cleared only by the highlighted branch.
        textView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.websiteIcon, 0, 0, 0)
    }
}

/** The wedding venue: its name, else the venue's website. */
fun bindVendorName(textView: TextView, vendorName: String?, website: String?) {
    // An empty name counts as missing; when the website is also null, the view shows empty text.
    textView.text = vendorName.takeUnless { it.isNullOrEmpty() } ?: website
}
