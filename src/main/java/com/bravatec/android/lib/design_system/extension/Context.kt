/*
 * Context helpers for looking up resources by id or by name, checking whether a context is still
 * usable, scaling icons to square bitmaps, and hiding the soft keyboard. Failed lookups give null,
 * or 0 for ids and colors, instead of throwing. Name lookups search the context's own package.
 */
package com.bravatec.android.lib.design_system.extension

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

private fun Context.getResourceId(name: String, defType: String): Int {
    return try {
        val resourceName = name.getResourceName()
        // getIdentifier already returns 0 when nothing matches, the same value as the catch
        // branch, so callers only need to check for 0.
        resources.getIdentifier(resourceName, defType, packageName)
    } catch (@Suppress("SwallowedException") exception: Resources.NotFoundException) {
        0
    }
}

@SuppressLint("ResourceType")
fun Context.getResourceIdFromDrawable(name: String): Int =
    getResourceId(name, "drawable")

/**
 * A null context gives false, and an Activity gives false once it is finishing or destroyed. Any
 * other context, such as an Application, gives true.
 */
fun Context?.isValid(): Boolean =
    when (this) {
        is Activity -> !(isDestroyed || isFinishing)
        null -> false
        else -> true
    }

fun Context.drawable(@DrawableRes drawableResId: Int): Drawable? =
    try {
        ContextCompat.getDrawable(this, drawableResId)
    } catch (@Suppress("SwallowedException") e: Resources.NotFoundException) {
        null
    }

/**
 * An unknown name yields id 0, and getDrawable(0) throws NotFoundException, which drawable turns
 * into null.
 */
fun Context.getDrawable(name: String): Drawable? =
    drawable(getResourceIdFromDrawable(name))

/**
 * Every failure is printed and replaced by 0, the ARGB value of fully transparent.
 */
fun Context.color(@ColorRes colorResId: Int): Int =
    runCatching {
        ContextCompat.getColor(this, colorResId)
    }.onFailure { exception ->
        exception.printStackTrace()
    }.getOrDefault(0)

fun Context.getResizedIcon(@DrawableRes iconResId: Int, size: Int): BitmapDrawable? {
    val mDrawable: Drawable? = AppCompatResources.getDrawable(this, iconResId)
    if (mDrawable != null) {
        val mBitmap: Bitmap = mDrawable.toBitmap(mDrawable.intrinsicWidth, mDrawable.intrinsicHeight)
        // The icon is drawn at its intrinsic size and then scaled to a filtered square. For
        // example, a 48×24 icon with size 32 becomes 32×32, so non-square icons are stretched.
        val mResizedBitmap = Bitmap.createScaledBitmap(mBitmap, size, size, true)
        return BitmapDrawable(resources, mResizedBitmap)
    }
    return null
}

/**
 * JvmOverloads also generates a no-argument hideKeyboard() for Java callers.
 */
@JvmOverloads
fun Context.hideKeyboard(view: View? = null) {
    // Any exception raised inside is swallowed without logging.
    runCatching {
        if (view != null) {
            // A ContextThemeWrapper that is not itself an Activity is unwrapped once so that an
            // Activity beneath it can be recognised.
            val context = if (this !is Activity && this is ContextThemeWrapper) baseContext else this
            // The view's own window token is preferred. The activity's decor token is used only
            // when the view is not attached to a window.
            val token: IBinder? = view.windowToken ?: run {
                val activity: Activity? = when (context) {
                    is Fragment -> context.activity
                    is Activity -> context
                    else -> run {
                        Log.e(
                            "Context.hideKeyboard",
                            "This context is not from a activity or fragment and no view was specified"
                        )
                        null
                    }
                }
                activity?.window?.decorView?.windowToken
            }
            // When no token is found, the keyboard is left as is but focus is still cleared below.
            token?.let {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    it,
                    0
                )
            }
            view.clearFocus()
        } else {
            // Without a view, only an Activity receiver has an effect, and it uses the window
            // token of its content view.
            val activity: Activity? = this as? Activity
            activity?.findViewById<View>(android.R.id.content)?.let { decorView ->
                (getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as? InputMethodManager)?.hideSoftInputFromWindow(decorView.windowToken, 0)
            }
        }
    }
}
