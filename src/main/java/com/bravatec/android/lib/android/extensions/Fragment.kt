package com.bravatec.android.lib.android.extensions

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.WindowInsets
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.SnackbarAction
import java.io.Serializable

/**
 * Function to recursively get the last child primary navigation fragment
 */
fun Fragment.getAbsolutPrimaryNavigationFragment(): Fragment =
    (childFragmentManager.primaryNavigationFragment)?.getAbsolutPrimaryNavigationFragment() ?: this

/**
 * Function that will go through all the child fragments and try notify them of change in the lifecycle.
 */
fun Fragment.manageChildrenLifecycle(hide: Boolean) {
    // A throw while notifying a child stops the remaining siblings at this level. Failures in
    // deeper recursion are caught by the nested call instead.
    try {
        childFragmentManager.fragments.forEach { fragment ->
            if (hide) {
                // Hiding notifies every child. Showing notifies only each child's primary
                // navigation fragment, so non-primary tabs stay hidden.
                fragment.safetyChangeLifecycleState(CustomNavGraphState.HIDDEN)
            } else if (!fragment.isHidden) {
                fragment.childFragmentManager.primaryNavigationFragment?.safetyChangeLifecycleState(CustomNavGraphState.SHOWN)
            }
            // Recursion goes depth-first through the child fragment tree, skipping hidden children when showing.
            if (hide || !fragment.isHidden) fragment.manageChildrenLifecycle(hide)
        }
    } catch (exception: Throwable) {
        exception.printStackTrace()
    }
}

/**
 * Function that receive an enum with the new change state and try to notify that change to the Fragment if possible
 */
fun Fragment.safetyChangeLifecycleState(state: CustomNavGraphState) {
    // Fragments being removed are skipped so they get no callbacks during teardown.
    if (!this.isRemoving) {
        when (state) {
            CustomNavGraphState.SHOWN -> {
                // onShow also requires the fragment to be added and not hidden. onHide has no such
                // check.
                if (this is CustomNavGraphItem && !this.isHidden && this.isAdded) {
                    this.onShow()
                }
            }
            CustomNavGraphState.HIDDEN -> {
                if (this is CustomNavGraphItem) {
                    this.onHide()
                }
            }
            CustomNavGraphState.IGNORED -> { /* Do nothing */
            }
        }
    }
}

/**
 * Function to shared content.
 *
 * @param dialogTitle Title of the dialog.
 * @param type Type of the content shared.
 * @param subject Subject of the content shared.
 * @param text Text content shared.
 * @param uri Image content shared.
 */
fun Fragment.shareContent(
    dialogTitle: String,
    type: String,
    subject: String? = null,
    text: String? = null,
    uri: Uri? = null
) {
    // Nothing happens when the fragment is not attached to an activity.
    activity?.shareContent(dialogTitle, type, subject, text, uri)
}

/**
 * Function to share image.
 *
 * @param dialogTitle Title of the dialog.
 * @param uriToShare Image to share.
 */
fun Fragment.shareImage(dialogTitle: String, uriToShare: Uri) {
    // Nothing happens when the fragment is not attached to an activity.
    activity?.shareImage(dialogTitle, uriToShare)
}

/**
 * Function to share text.
 *
 * @param dialogTitle Title of the dialog.
 * @param textToShare Text to share.
 */
fun Fragment.shareText(dialogTitle: String, textToShare: String) {
    // Nothing happens when the fragment is not attached to an activity.
    activity?.shareText(dialogTitle, textToShare)
}

/**
 * Function to show a Snackbar.
 *
 * @param title Snackbar title.
 * @param textColorResId Text color resource id.
 * @param colorResId Snackbar background color resource id.
 * @param action Snackbar action.
 * @param callback Snackbar callback.
 * @param duration Snackbar duration.
 * @param leftIcon Snackbar left icon.
 */
fun Fragment.customSnackbar(
    title: String,
    @ColorRes textColorResId: Int? = null,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    @DrawableRes leftIcon: Int? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
): Snackbar? = view?.customSnackbar(
    title,
    textColorResId,
    colorResId,
    action,
    leftIcon,
    callback,
    duration
)

/**
 * Function to show a Snackbar.
 *
 * @param titleResId Snackbar title ID.
 * @param colorResId Color resource id.
 * @param action Snackbar action.
 * @param callback Snackbar callback.
 * @param duration Snackbar duration.
 */
fun Fragment.showSnackbar(
    @StringRes titleResId: Int,
    @ColorRes colorResId: Int? = null,
    action: SnackbarAction? = null,
    callback: Snackbar.Callback? = null,
    duration: Int = Snackbar.LENGTH_SHORT
) = customSnackbar(
    getString(titleResId),
    colorResId = colorResId,
    action = action,
    callback = callback,
    duration = duration
)?.show()

/**
 * Property delegate to access an argument passed to a fragment using a key. Returns a [Lazy] instance that computes the value the first time it's accessed.
 *
 * Example usage:
 * ```
 * val myArg: String by lazyArgument(PARAM_TITLE, "Default value")
 * ```
 *
 * @param key The key of the argument in the fragment's Bundle of arguments.
 * @param defaultValue The default value to return if the argument is not present.
 *
 * @return A Lazy instance that computes the value the first time it's accessed.
 */
inline fun <reified T : Any> Fragment.lazyArgument(key: String, defaultValue: T) =
    lazy { getArgument(key, defaultValue) }

/**
 * Property delegate to access an argument passed to a fragment using a key. Returns a [Lazy] instance that computes the value the first time it's accessed.
 *
 * Example usage:
 * ```
 * val myArg: String? by lazyArgumentOrNull(PARAM_TITLE)
 * ```
 *
 * @param key The key of the argument in the fragment's Bundle of arguments.
 *
 * @return A Lazy instance that computes the value the first time it's accessed.
 */
inline fun <reified T : Any> Fragment.lazyArgumentOrNull(
    key: String
) = lazy { getArgumentOrNull<T>(key) }

/**
 * Extension function for Fragment to get an argument of a generic type.
 *
 * @param key The key of the argument in the fragment's Bundle of arguments.
 * @param defaultValue The default value to return if the argument is not present.
 *
 * @return The argument value if present, or the default value if not.
 */
inline fun <reified T : Any> Fragment.getArgument(key: String, defaultValue: T): T {
    // For the primitive types a missing key gives defaultValue through the bundle getter.
    // defaultValue is also used when arguments is null or the branch yields null, including a
    // stored value of another type rejected by the as? T cast.
    return arguments?.let {
        when (T::class) {
            Byte::class -> it.getByte(key, defaultValue as Byte)
            Short::class -> it.getShort(key, defaultValue as Short)
            Int::class -> it.getInt(key, defaultValue as Int)
            Long::class -> it.getLong(key, defaultValue as Long)
            Float::class -> it.getFloat(key, defaultValue as Float)
            Double::class -> it.getDouble(key, defaultValue as Double)
            Char::class -> it.getChar(key, defaultValue as Char)
            String::class -> it.getString(key)
            Boolean::class -> it.getBoolean(key, defaultValue as Boolean)
            Bundle::class -> it.getBundle(key)
            ByteArray::class -> it.getByteArray(key)
            ShortArray::class -> it.getShortArray(key)
            IntArray::class -> it.getIntArray(key)
            LongArray::class -> it.getLongArray(key)
            FloatArray::class -> it.getFloatArray(key)
            DoubleArray::class -> it.getDoubleArray(key)
            CharArray::class -> it.getCharArray(key)
            BooleanArray::class -> it.getBooleanArray(key)
            // Lists and arrays are read back as Serializable, so only a list or array stored with
            // putSerializable comes back; anything else ends as defaultValue.
            List::class, ArrayList::class, Array<Any>::class, T::class.takeIf { T::class.java.isArray } -> {
                if (isTiramisuOrGreater()) {
                    it.getSerializable(
                        key,
                        Serializable::class.java
                    )
                } else {
                    it.getSerializable(key)
                }
            }
            Size::class -> it.getSize(key)
            SizeF::class -> it.getSizeF(key)
            else -> {
                // Any T that implements Parcelable lands here. The value is fetched as a plain
                // Parcelable and then narrowed by the as? T cast.
                if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                    if (isTiramisuOrGreater()) {
                        it.getParcelable(
                            key,
                            Parcelable::class.java
                        )
                    } else {
                        it.getParcelable<Parcelable>(key)
                    }
                } else {
                    // Unsupported types are logged and fall through to defaultValue rather than
                    // throwing.
                    Log.e("lazyArgument", "Argument of type ${T::class.simpleName} not accepted.")
                    null
                }
            }
        } as? T
    } ?: defaultValue
}

/**
 * Extension function for Fragment to get an argument of a generic type following the OrNull pattern
 *
 * @param key The key of the argument in the fragment's Bundle of arguments.
 * @param defaultValue The default value to return if the argument is not present.
 *
 * @return The argument value if present, or the default value if not.
 */
inline fun <reified T : Any> Fragment.getArgumentOrNull(
    key: String,
    defaultValue: T? = null
): T? {
    return arguments?.let {
        when (T::class) {
            // The caller's default is passed to the bundle getter, and 0 is used when it is null.
            // A missing key gives defaultValue, which may be null.
            Byte::class -> if (it.containsKey(key)) it.getByte(key, (defaultValue as? Byte)?: 0) else defaultValue
            Short::class -> if (it.containsKey(key)) it.getShort(key, (defaultValue as? Short)?: 0) else defaultValue
            Int::class -> if (it.containsKey(key)) it.getInt(key, (defaultValue as? Int)?: 0) else defaultValue
            Long::class -> if (it.containsKey(key)) it.getLong(key, (defaultValue as? Long)?: 0) else defaultValue
            Float::class -> if (it.containsKey(key)) it.getFloat(key, (defaultValue as? Float)?: 0f) else defaultValue
            Double::class -> if (it.containsKey(key)) it.getDouble(key, (defaultValue as? Double)?: 0.0) else defaultValue
            Char::class -> if (it.containsKey(key)) it.getChar(key, (defaultValue as? Char)?: 0.toChar()) else defaultValue
            String::class -> it.getString(key) ?: defaultValue
            Boolean::class -> if (it.containsKey(key)) it.getBoolean(key, (defaultValue as? Boolean)?: false) else defaultValue
            Bundle::class -> it.getBundle(key) ?: defaultValue
            ByteArray::class -> it.getByteArray(key) ?: defaultValue
            ShortArray::class -> it.getShortArray(key) ?: defaultValue
            IntArray::class -> it.getIntArray(key) ?: defaultValue
            LongArray::class -> it.getLongArray(key) ?: defaultValue
            FloatArray::class -> it.getFloatArray(key) ?: defaultValue
            DoubleArray::class -> it.getDoubleArray(key) ?: defaultValue
            CharArray::class -> it.getCharArray(key) ?: defaultValue
            BooleanArray::class -> it.getBooleanArray(key) ?: defaultValue
            List::class, ArrayList::class, Array<Any>::class -> {
                if (isTiramisuOrGreater()) {
                    it.getSerializable(key, Serializable::class.java)
                } else {
                    it.getSerializable(key)
                } ?: defaultValue
            }
            Size::class -> it.getSize(key) ?: defaultValue
            SizeF::class -> it.getSizeF(key) ?: defaultValue
            else -> {
                if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                    if (isTiramisuOrGreater()) {
                        it.getParcelable(key, Parcelable::class.java)
                    } else {
                        it.getParcelable<Parcelable>(key)
                    } ?: defaultValue
                } else {
                    // This null still reaches the outer ?: defaultValue, so an unsupported type
                    // returns defaultValue, not always null.
                    Log.e("lazyArgument", "Argument of type ${T::class.simpleName} not accepted.")
                    null
                }
            }
        } as? T
    } ?: defaultValue
}

/**
 * Function to compat get Parcelable from bundle argument
 * @param key The key of the argument in the fragment's Bundle of arguments.
 * @param defaultValue The default value to return if the argument is not present.
 */
inline fun <reified T : Parcelable> Fragment.getParcelableCompat(
    key: String,
    defaultValue: T? = null
): T? = this.arguments?.run {
    // The typed getParcelable is used from Tiramisu on; older releases use the untyped overload
    // with T inferred.
    val value: T? =
        if (isTiramisuOrGreater()) getParcelable(key, T::class.java) else getParcelable(key)
    value ?: defaultValue
} ?: defaultValue

/**
 * Function to compat get Serializable from bundle argument
 * @param key The key of the argument in the fragment's Bundle of arguments.
 * @param defaultValue The default value to return if the argument is not present.
 */
@Suppress("DEPRECATION")
inline fun <reified T : Serializable> Fragment.getSerializableCompat(
    key: String,
    defaultValue: T? = null
): T? = this.arguments?.run {
    // Below Tiramisu the reified cast is checked, so a stored value of a different Serializable
    // type throws ClassCastException here.
    val value =
        if (isTiramisuOrGreater()) getSerializable(key, T::class.java) else getSerializable(key) as T?
    value ?: defaultValue
} ?: defaultValue

/**
 * Extension function to calculate and return the window width for a Fragment.
 */
fun Fragment.getWindowWidth(): Int {
    // Width is the window bounds minus the left and right system bar insets, e.g. 1080 px bounds
    // with a 126 px right navigation bar gives 954.
    return if (isRedVelvetOrGreater()) {
        // requireActivity throws when the fragment is not attached.
        val metrics = requireActivity().windowManager.currentWindowMetrics
        val insets = metrics.windowInsets
            .getInsets(WindowInsets.Type.systemBars())

        val insetsWidth = insets.left + insets.right
        metrics.bounds.width() - insetsWidth
    } else {
        val view = requireActivity().window.decorView
        // rootWindowInsets is null until the decor view is attached. The result is then the full
        // display width with no inset subtraction.
        view.rootWindowInsets?.let {
            val insets = WindowInsetsCompat.toWindowInsetsCompat(it, view)
                .getInsets(WindowInsetsCompat.Type.systemBars())

            val insetsWidth = insets.left + insets.right
            resources.displayMetrics.widthPixels - insetsWidth
        } ?: kotlin.run {
            resources.displayMetrics.widthPixels
        }
    }
}
