/*
 * Gives views an extension that formats review summary values into a content description string
 * resource.
 */
package net.wellavik.planner.ui.views.reviewsummary

import android.view.View
import ui.R

interface ContentDescribable {

    // Builds the view's content description from the review summary values
    fun View.describeInfo(
        title: String?,
        subtitle: String?,
        count: Int?,
        rating: Float?
    ) {
        // Null values become empty strings, so the resource always receives four arguments.
        contentDescription = resources.getString(
            R.string.review_summary_content_description,
            title ?: "",
            subtitle ?: "",
            count?.toString() ?: "",
            rating?.toString() ?: ""
        )
    }
}
