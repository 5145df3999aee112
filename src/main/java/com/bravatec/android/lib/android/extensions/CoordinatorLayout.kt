/*
 * Helpers for a CoordinatorLayout: building styled snackbars and deciding whether a collapsing
 * toolbar should scroll away based on measured content heights. customSnackbar only builds and
 * configures a Snackbar, while showSnackbar resolves a string resource, builds through
 * customSnackbar and shows it at once. handleScroll runs after a delay on the main thread so the
 * views it measures have a size.
 */
package com.bravatec.android.lib.android.extensions

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.SnackbarAction

fun CoordinatorLayout.customSnackbar(
    title: String,
    textColorResId: Int? = null,
    colorResId: Int? = null,
    action: SnackbarAction? = null,
    leftIcon: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
) = Snackbar.make(this, title, duration)
    .apply {
        textColorResId?.let {
            // The snackbar's message view is looked up by the Material library's id so its colour
            // can be changed.
            val color = context.color(it)
            (view.findViewById<View>(R.id.snackbar_text) as? TextView)?.setTextColor(color)
        }
        colorResId?.let { setBackgroundTint(context.color(it)) }
        leftIcon?.let { icon ->
            view.findViewById<View>(R.id.snackbar_text)
                ?.takeIf { it is TextView }
                ?.let { it as TextView }
                ?.apply {
                    setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
                    // An 8dp gap between icon and text, converted to pixels; at density 2.75 this
                    // is 22px.
                    compoundDrawablePadding = (8f * this@customSnackbar.resources.displayMetrics.density).toInt()
                }
        }
        // The action's label comes from a string resource, and tapping it calls the stored lambda.
        action?.let { value ->
            setAction(value.titleResId) { value.action.invoke() }
        }
        callback?.let { addCallback(it) }
    }

fun CoordinatorLayout.handleScroll(
    bottomView: View?,
    collapsingToolbar: CollapsingToolbarLayout?,
    recyclerView: RecyclerView?,
    delay: Long = 100
) {
    // The delay gives the views time to lay out, since every height read below is zero before
    // then.
    Handler(Looper.getMainLooper()).postDelayed(
        {
            val bottomHeight = bottomView?.height ?: 0
            val collapsingToolbarHeight = collapsingToolbar?.height ?: 0
            val recyclerViewHeight = recyclerView?.run {
                // Width is fixed to the current width and height is unbounded, so the children are
                // measured at their natural height.
                measure(
                    View.MeasureSpec.makeMeasureSpec(
                        width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.UNSPECIFIED
                )
                var height = 0
                // Only children currently attached are summed, so the total covers the visible or
                // laid-out items, not the full adapter.
                for (i in 0 until childCount) {
                    height += getChildViewHolder(getChildAt(i))
                        .itemView
                        .height
                }
                height
            } ?: 0
            // The toolbar scrolls when it and the list content don't fit in the available height
            val handleScroll = collapsingToolbarHeight == 0 || recyclerViewHeight + collapsingToolbarHeight > bottomHeight
            // Without a collapsing toolbar the params are null and nothing is changed.
            val params = collapsingToolbar?.layoutParams as? AppBarLayout.LayoutParams
            params?.setScrollFlags(
                when (handleScroll) {
                    // Example: bottom 1800, toolbar 400, list 1500 gives 1900 > 1800, so the
                    // toolbar scrolls and re-enters collapsed; with a 1000 list it only snaps.
                    true -> AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                    false -> AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                }
            )
            // Assigning the params again triggers a layout request so the new scroll flags take
            // effect.
            params?.let { collapsingToolbar?.setLayoutParams(it) }
        },
        delay
    )
}

fun CoordinatorLayout.showSnackbar(
    titleResId: Int,
    colorResId: Int? = null,
    action: SnackbarAction? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
) = customSnackbar(context.getString(titleResId), null, colorResId, action, null, callback, duration)?.show()
