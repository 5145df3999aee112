/*
 * Extension helpers on Context cover screen navigation, Glide image loading, resource and asset
 * lookups, alert dialogs, keyboard control, store and review flows, package queries and locale
 * changes. URL-based actions all pass through sendIntentUrl and then sendIntentUri, which report
 * through a Boolean whether an activity took the intent; phoneCallTo and openPlayStore rely on
 * this, and rateApp uses openPlayStore as its fallback. isValid gates the Glide loaders and
 * showAlertDialog, so nothing runs for a destroyed or finishing Activity. The string-resource
 * buildAlertDialog resolves its ids and delegates to the String overload, which showAlertDialog
 * also uses before showing. hideKeyboardWhenTapOutside installs touch listeners that walk the view
 * tree through iterateChildrenForHideKeyboard into hideKeyboard.
 */
package com.bravatec.android.lib.android.extensions

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.PopupMenu

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.play.core.review.ReviewManagerFactory
import com.bravatec.android.lib.android.R
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.AlertDialogButtonBase
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.classes.AlertDialogItems

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

/**
 * Asks NotificationManagerCompat whether the user allows notifications for this app as a whole;
 * individual channels are not checked.
 */
fun Context.areNotificationsEnabled() = NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * Assigning flags replaces any flags already on the intent. FLAG_ACTIVITY_CLEAR_TOP means that if
 * the destination is already in the task, every activity above it is finished and that instance
 * receives the intent.
 */
fun Context.backToActivity(destinationActivity: Class<out Activity>, uri: Uri? = null, bundle: Bundle? = null) {
    val intent = Intent(this, destinationActivity)
    uri?.also { intent.data = uri }
    bundle?.also { intent.putExtras(bundle) }
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    startActivity(intent)
}

fun Context.startActivity(
    destinationActivity: Class<out Activity>,
    uri: Uri? = null,
    bundle: Bundle? = null,
    clearTask: Boolean = false
) {
    val intent = Intent(this, destinationActivity)
    uri?.also { intent.data = uri }
    bundle?.also { intent.putExtras(bundle) }
    if (clearTask) {
        // The three constants are distinct single bits, so adding them gives the same value as a
        // bitwise or. NEW_TASK together with CLEAR_TASK empties the existing task, so the
        // destination becomes its root and Back cannot return to earlier screens.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    startActivity(intent)
}

/**
 * The result arrives in the callback that was registered when the launcher was created. The
 * launcher must therefore be registered before the Activity or Fragment is started.
 */
fun Context.startActivityForResult(
    destinationActivity: Class<out Activity>,
    uri: Uri? = null,
    bundle: Bundle? = null,
    callback: ActivityResultLauncher<Intent>
) {
    val intent = Intent(this, destinationActivity)
    uri?.also { intent.data = uri }
    bundle?.also { intent.putExtras(bundle) }
    callback.launch(intent)
}

/**
 * The receiver Context is not used. The input is passed unchanged to the launcher, whose contract
 * turns it into an intent.
 */
fun <I> Context.startActivityForResult(
    input: I,
    callback: ActivityResultLauncher<I>
) = callback.launch(input)

/**
 * get() blocks until Glide finishes decoding, so this must run off the main thread. A size is
 * applied only when both width and height are given; if only one is given, the image loads at its
 * original size. Returns null when isValid fails.
 */
fun Context.getBitmapFromUri(uri: Uri, width: Int? = null, height: Int? = null): Bitmap? {
    return if (isValid()) {
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .let { if (width != null && height != null) it.submit(width, height) else it.submit() }
            .get()
    } else null
}

/**
 * Runs asynchronously, and all three callbacks are optional. When requestOptions is null, a
 * default RequestOptions is applied, which leaves Glide's behaviour unchanged. Nothing is loaded
 * and no callback fires when isValid fails.
 */
fun Context.loadUriInBitmap(
    uri: Uri,
    onResourceReady: ((Bitmap) -> Unit)? = null,
    onLoadCleared: (() -> Unit)? = null,
    onLoadFailed: (() -> Unit)? = null,
    requestOptions: RequestOptions? = null
) {
    if (isValid()) {
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .apply(requestOptions ?: RequestOptions())
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    onResourceReady?.invoke(resource)
                }

                // Glide calls this when the request is cleared. After that, the bitmap handed to
                // onResourceReady may be recycled, so callers should drop any reference to it
                // here.
                override fun onLoadCleared(placeholder: Drawable?) {
                    onLoadCleared?.invoke()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onLoadFailed?.invoke()
                }
            })
    }
}

/**
 * The number is placed into a tel: URI without encoding and opened with ACTION_VIEW, which
 * normally shows the dialer rather than placing the call. The Boolean from sendIntentUri is
 * discarded.
 */
fun Context.phoneCallTo(phone: String) {
    sendIntentUri(Uri.parse("tel:$phone"))
}

fun Context.popupMenu(anchor: View): PopupMenu = PopupMenu(this, anchor)

/**
 * resolveRefs = true follows resource references down to the final value. TypedValue.float is only
 * meaningful when that value is stored as a float, as in a dimens entry of type float.
 */
fun Context.getFloatFromDimens(resource: Int): Float {
    val outValue = TypedValue()
    resources.getValue(resource, outValue, true)
    return outValue.float
}

/**
 * Returns null when the clipboard system service cannot be obtained.
 */
val Context.clipboardManager: ClipboardManager?
    get() = ContextCompat.getSystemService(this, ClipboardManager::class.java)

fun Context.isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Int.MAX_VALUE removes the limit on the number of services returned. The match compares fully
    // qualified class names. On newer platform versions this list contains only the caller's own
    // services.
    return manager.getRunningServices(Int.MAX_VALUE).any { serviceClass.name == it.service.className }
}

fun Context.isPortraitMode(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

/**
 * This method returns color from resource ID, or 0 if it cannot be resolved.
 */
@ColorInt
fun Context.color(@ColorRes colorResId: Int): Int {
    // Because 0 is also fully transparent black, a caller cannot tell a failed lookup from a real
    // transparent color.
    return try {
        ContextCompat.getColor(this, colorResId)
    } catch (ignored: Throwable) {
        ignored.printStackTrace()
        0
    }
}

/**
 * The match is case-sensitive. With manufacturer "Acme" and model "Acme X1", the model alone goes
 * through getCapitalize. With model "X1", the result is getCapitalize("Acme") + " X1", and the
 * model is left as it is.
 */
fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    return if (model.startsWith(manufacturer)) {
        model.getCapitalize()
    } else {
        manufacturer.getCapitalize() + " " + model
    }
}

/**
 * Reads Settings.Secure.ANDROID_ID. On recent platform versions, this value differs per app
 * signing key and per user.
 */
val Context.customerUserId: String
    get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

/**
 * Returns the resource ID of a drawable by name, or 0 if it is not found.
 */
fun Context.getResourceIdFromDrawable(name: String?) =
    getResourceId(name, "drawable")

/**
 * Returns the resource ID of a mipmap by name, or 0 if it is not found.
 */
fun Context.getResourceIdFromMipmap(name: String?) =
    getResourceId(name, "mipmap")

/**
 * The name is first transformed by getResourceName and then looked up in this app's package.
 * getIdentifier already returns 0 for a name it cannot find; the catch also maps NotFoundException
 * to 0.
 */
@Suppress("NestedBlockDepth")
private fun Context.getResourceId(name: String?, defType: String) =
    try {
        val location = name.getResourceName()

        resources.getIdentifier(location, defType, packageName)

    } catch (ignored: Resources.NotFoundException) {
        0
    }

/**
 * When the name is unknown, the id is 0, and drawable() turns the resulting NotFoundException into
 * null.
 */
fun Context.getDrawable(name: String?) =
    drawable(getResourceIdFromDrawable(name))

fun Context.getDrawableFromMipmap(name: String?) =
    drawable(getResourceIdFromMipmap(name))

@Suppress("SwallowedException", "TooGenericExceptionCaught")
fun Context.getDrawableFromAssetWithSize(asset: String, size: Int): Drawable? =
    try {
        val ims = assets.open(asset)
        Drawable.createFromStream(ims, null)
            .also { ims.close() }
            ?.let { it as? BitmapDrawable }
            ?.bitmap
            ?.let { BitmapDrawable(resources, Bitmap.createScaledBitmap(it, size, size, true)) }

    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        null
    }

/**
 * Returns null instead of throwing when drawableResId does not exist, including id 0.
 */
fun Context.drawable(@DrawableRes drawableResId: Int): Drawable? =
    try {
        ContextCompat.getDrawable(this, drawableResId)
    } catch (ignored: Resources.NotFoundException) {
        null
    }

/**
 * Reads the platform's internal status_bar_height dimension through reflection; the static field
 * holds a resource id. If that field is null, the id becomes 0 and getDimensionPixelSize throws.
 * That exception and any reflection failure are caught, giving 0.
 */
val Context.statusBarHeight: Int
    get() = try {
        val clazz = Class.forName("com.android.internal.R\$dimen")
        val obj = clazz.newInstance()
        val resourceId = clazz
            .getField("status_bar_height")
            .get(obj)
            ?.toString()
            ?.toInt() ?: 0

        resources.getDimensionPixelSize(resourceId)

    } catch (exception: Exception) {
        exception.printStackTrace()
        0
    }

@Suppress("TooGenericExceptionCaught")
fun Context.closeKeyboard() {
    // Only works when this Context is itself an Activity with an attached decor view; otherwise
    // nothing happens.
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    (this as? Activity)?.window?.decorView?.windowToken?.let { inputManager?.hideSoftInputFromWindow(it, 0) }
}

/**
 * It is possible to have an explicit `Intent` from an implicit one by setting the package name field.
 *
 * ```
 * val explicitIntent = implicitIntent.apply { setPackage(context.packageName) }
 * ```
 */
fun Context.convertIntentToExplicit(intent: Intent): Intent = intent.apply { setPackage(packageName) }

/**
 * Null ids give null strings, so the delegated builder sets no title or message.
 */
fun Context.buildAlertDialog(
    @StringRes title: Int? = null,
    @StringRes message: Int? = null,
    items: AlertDialogItems? = null,
    isCancelable: Boolean = true,
    negativeButton: AlertDialogButtonBase? = null,
    positiveButton: AlertDialogButtonBase? = null,
    neutralButton: AlertDialogButtonBase? = null,
    onCancelListener: DialogInterface.OnCancelListener? = null,
): AlertDialog.Builder {
    val titleString: String? = title?.let { this.getString(it) }
    val messageString: String? = message?.let { this.getString(it) }
    return this.buildAlertDialog(
        titleString,
        messageString,
        items,
        isCancelable,
        negativeButton,
        positiveButton,
        neutralButton,
        onCancelListener
    )
}

fun Context.buildAlertDialog(
    titleString: String? = null,
    messageString: String? = null,
    items: AlertDialogItems? = null,
    isCancelable: Boolean = true,
    negativeButton: AlertDialogButtonBase? = null,
    positiveButton: AlertDialogButtonBase? = null,
    neutralButton: AlertDialogButtonBase? = null,
    onCancelListener: DialogInterface.OnCancelListener? = null,
): AlertDialog.Builder {
    // Only builder settings are applied; the caller decides when to create or show the dialog.
    return AlertDialog.Builder(this).apply {
        titleString?.let { setTitle(it) }
        messageString?.let { setMessage(it) }
        // The list items are shown as the dialog's selectable content, and the listener receives
        // the index that was tapped.
        items?.let {
            setItems(items.items.toTypedArray(), items.listener)
        }
        setCancelable(isCancelable)
        // Each button is set only when it matches one of the two handled subtypes. A different
        // subclass of AlertDialogButtonBase adds no button.
        negativeButton?.let {
            when (it) {
                is AlertDialogButton -> setNegativeButton(it.title, it.listener)
                is AlertDialogButtonWithString -> setNegativeButton(it.title, it.listener)
            }
        }
        positiveButton?.let {
            when (it) {
                is AlertDialogButton -> setPositiveButton(it.title, it.listener)
                is AlertDialogButtonWithString -> setPositiveButton(it.title, it.listener)
            }
        }
        neutralButton?.let {
            when (it) {
                is AlertDialogButton -> setNeutralButton(it.title, it.listener)
                is AlertDialogButtonWithString -> setNeutralButton(it.title, it.listener)
            }
        }
        // Passing null is accepted and leaves the dialog without a cancel listener.
        setOnCancelListener(onCancelListener)
    }
}

/**
 * Does nothing when isValid fails. By default the title is replaced with an inflated
 * view_alert_title layout, using an empty string when titleString is null, even though
 * buildAlertDialog has already set a plain title.
 */
fun Context.showAlertDialog(
    titleString: String? = null,
    messageString: String? = null,
    items: AlertDialogItems? = null,
    isCancelable: Boolean = true,
    negativeButton: AlertDialogButtonBase? = null,
    positiveButton: AlertDialogButtonBase? = null,
    neutralButton: AlertDialogButtonBase? = null,
    onCancelListener: DialogInterface.OnCancelListener? = null,
    customTitle: Boolean = true,
    messageLineSpacing: Float? = 6f
) {
    if (isValid()) {
        val builder = this.buildAlertDialog(
            titleString,
            messageString,
            items,
            isCancelable,
            negativeButton,
            positiveButton,
            neutralButton,
            onCancelListener
        )
        if (customTitle) {
            val inflater = LayoutInflater.from(this)
            builder.customTitle(
                inflater,
                R.layout.view_alert_title,
                R.id.title,
                titleString.orEmpty()
            )
        }
        // customMessage is applied to the dialog returned by show(), because AlertDialog creates
        // its message view only when it is shown. Passing null keeps the default spacing.
        if (messageLineSpacing != null) {
            val dialog = builder.show()
            dialog.customMessage(messageLineSpacing)
            dialog
        } else builder.show()
    }
}

/**
 * The 100 ms delay on the main looper gives the EditText time to attach and become focusable. If
 * requestFocus fails, no keyboard is requested. The posted action cannot be cancelled and keeps a
 * reference to this Context until it runs.
 */
fun Context.showKeyboard(editText: EditText) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (editText.requestFocus()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }, 100)
}

/** Hides the keyboard assuming the context is the activity that has the keyboard on.
 * @param view is useful when you need to place hideKeyboard in a listener,
 * the listener may have an anonymous class and this parameter is needed to know which window
 * you want to hide the keyboard.*/
@JvmOverloads
fun Context.hideKeyboard(view: View? = null) {
    // Any exception from the body is swallowed, so a failure simply leaves the keyboard open.
    try {
        if (view != null) {
            // Posting waits until the view's queue runs, so the view has usually been attached and
            // has a window token by then.
            view.post {
                // Only one level of ContextThemeWrapper is unwrapped when searching for the
                // hosting Activity.
                val baseContext = if (this is ContextThemeWrapper) this.baseContext else this
                var windowToken = view.windowToken
                if (windowToken == null) {
                    val activity = when (baseContext) {
                        is Fragment -> baseContext.activity
                        is Activity -> baseContext
                        else -> {
                            Log.e("Context.hideKeyboard", "This context is not from a activity or fragment and no view was specified")
                            null
                        }
                    }
                    // The fallback uses the Activity's decor view token, which covers the whole
                    // window.
                    windowToken = activity?.window?.decorView?.windowToken
                }
                windowToken?.let {
                    val inputManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(it, 0)
                }
                // Focus is cleared even when no token was found, so the view stops showing as
                // focused.
                view.clearFocus()
            }
        }
        else {
            (this as? Activity)?.findViewById<View>(android.R.id.content)?.let {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    } catch (ignored: Throwable) { }
}

/**
 * This method has to be called with the root view where the keyboard can be hidden. This method checks for child views to access potential EditText fields.
 * ```
 * hideKeyboardWhenTapOutside(findViewById(android.R.id.content))
 * ```
 */
@Suppress("ClickableViewAccessibility")
fun Context.hideKeyboardWhenTapOutside(view: View) {
    //Set up touch listener for non-text box views to hide keyboard.
    if (view !is EditText) {
        // Returning false leaves the touch unconsumed, so the touched view still handles it
        // normally. Each touch searches the touched view's own subtree for EditTexts.
        view.setOnTouchListener { _, _ ->
            iterateChildrenForHideKeyboard(this, view)
            false
        }
    }

    // If a layout container, iterate over children and seed recursion.
    if (view is ViewGroup) {
        // Recursion gives every non-EditText view in the tree its own listener; EditTexts are only
        // descended into if they are ViewGroups.
        for (i in 0 until view.childCount) {
            val innerView = view.getChildAt(i)
            hideKeyboardWhenTapOutside(innerView)
        }
    }
}

/**
 * Walks the tree depth-first and calls hideKeyboard for each EditText descendant. The root view
 * itself is never checked: touching a LinearLayout that holds one EditText hides the keyboard
 * once, through that child.
 */
private fun iterateChildrenForHideKeyboard(context: Context, view: View) {
    // If a layout container, iterate over children and seed recursion.
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val innerView = view.getChildAt(i)
            iterateChildrenForHideKeyboard(context, innerView)

            //Check if view is edit text
            if (innerView is EditText) {
                context.hideKeyboard(innerView)
            }
        }
    }
}

/**
 * Opens the store page of [packageName] through a market link, falling back to the web store page
 * when no app handles the market link. This method is used by [rateApp].
 */
fun Context.openPlayStore(packageName: String = this.packageName) {
    // sendIntentUrl returns false when no installed app handles the market scheme; only then is
    // the web store page opened.
    if (!sendIntentUrl("market://details?id=$packageName")) {
        sendIntentUrl("https://play.google.com/store/apps/details?id=$packageName")
    }
}

/**
 * Starts the in-app review flow when possible. When the review flow cannot be requested, cannot be launched
 * or fails, the store page is opened unless [navigateToActivity] is true.
 *
 * @param onSuccess called after the review flow request was successful.
 * @param onError called with the request's exception when the review flow request was not successful.
 * @param onFailure called with the exception when the review flow request failed.
 */
fun Context.rateApp(
    navigateToActivity: Boolean = false,
    onSuccess: (() -> Unit)? = null,
    onError: ((Exception?) -> Unit)? = null,
    onFailure: ((Exception) -> Unit)? = null
){
    val reviewManager = ReviewManagerFactory.create(this)
    // A Task completion listener fires on both success and failure. A failed request therefore
    // invokes onError here and also onFailure through the failure listener below.
    reviewManager.requestReviewFlow().addOnCompleteListener { request ->

        if (request.isSuccessful) {
            val reviewInfo = request.result
            (this as? Activity)?.let {
                // After the review flow completes, the store page opens only when the flow itself
                // did not succeed and navigateToActivity is false.
                reviewManager.launchReviewFlow(it, reviewInfo)
                    .addOnCompleteListener {
                        Log.d("RATE", "$it")
                        (if (navigateToActivity || it.isSuccessful) null else this)
                            ?.openPlayStore()
                    }
            } ?: run {
                (if (navigateToActivity) null else this)
                    ?.openPlayStore()
            }
            // Runs as soon as the review request succeeds, before the launched flow finishes. It
            // also runs when this Context is not an Activity.
            onSuccess?.invoke()

        } else {
            Log.d("RATE", "${request.exception}")

            (if (navigateToActivity) null else this)
                ?.openPlayStore()

            onError?.invoke(request.exception)
        }
    }.addOnFailureListener { exception ->
        Log.d("RATE", "$exception")

        onFailure?.invoke(exception)
    }
}

/**
 * Catches anything thrown while parsing or launching, so every failure returns false.
 */
fun Context.sendIntentUrl(url: String, type: String? = null) =
        try { sendIntentUri(Uri.parse(url), type) } catch (ignored: Throwable) { false }

fun Context.sendIntentUri(uri: Uri, type: String? = null): Boolean {
    return try {
        // setDataAndType is used when a type is given, because setting data and type separately
        // clears the other. Only ActivityNotFoundException is turned into false; other exceptions
        // reach the caller.
        startActivity(Intent(Intent.ACTION_VIEW).apply { type?.also { setDataAndType(uri, it) } ?: run { data = uri } })
        true
    } catch (ignored: ActivityNotFoundException) { false }
}

fun Context.isAppInstalled(packageName: String): Boolean {
    return try {
        // API 33 and later use the PackageInfoFlags overload. The returned info is discarded
        // because only the absence of an exception matters. Under package visibility rules, an app
        // that is installed but not visible to this app also reports false.
        if (isTiramisuOrGreater()) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong()))
        }
        else {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        }
        true
    }
    catch (ignored: Throwable) {
        false
    }
}

/** Tries to open the app that comes with the package name. */
fun Context.openApp(packageName: String) {
    try {
        // getLaunchIntentForPackage returns null when the package has no launcher activity. The
        // resulting exception from startActivity is caught and only printed.
        startActivity(this.packageManager.getLaunchIntentForPackage(packageName))
    }
    catch (exception: Throwable) { exception.printStackTrace() }
}

/**
 * Kotlin's infix and binds tighter than !=, so this reads as 0 != (flags and FLAG_DEBUGGABLE).
 */
fun Context.isAppDebuggable(): Boolean =
        0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE

val Context.appVersion: String
        get() {
            return try {
                // Returns an empty string when this app's own package cannot be found.
                packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        }

fun Context.readAsset(path: String): String? {
    return try {
        // Both the stream and the reader are closed by use even though return leaves from inside
        // them. Lines are joined with '\n' and the final line break is dropped, so "a\nb\n"
        // becomes "a\nb". An empty asset makes the first readLine return null, and the resulting
        // exception is caught, giving null.
        assets.open(path).use { inputStream ->
            BufferedReader(InputStreamReader(inputStream)).use { reader ->
                val sb = StringBuilder(reader.readLine())
                var line: String?
                while (reader.readLine().also { line = it } != null)
                    sb.append('\n').append(line)
                return sb.toString()
            }
        }
    } catch (ioException: Exception) {
        null
    }
}

val Context.webViewPackageAndVersion: String?
    get() {
        val packageManager = packageManager ?: return null

        var packageInfo: PackageInfo? = null
        try {
            // The second package name is tried only if the first lookup throws. The result is null
            // when neither package is found, and otherwise has the form packageName=versionName.
            packageInfo = packageManager.getPackageInfo("com.google.android.webview", 0)
        } catch (t: Throwable) {
            try {
                packageInfo = packageManager.getPackageInfo("com.android.webview", 0)
            } catch (t2: Throwable) {
            }
        }

        return packageInfo?.let { "${it.packageName}=${it.versionName}" }
    }

fun Context.isWebViewAvailable(): Boolean =
        try {
            when {
                // From API 26 this asks for the current WebView provider. Older versions only
                // check whether the device declares the WebView feature.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WebView.getCurrentWebViewPackage() != null
                else -> packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
            }
        } catch (t: Exception) {
            t.printStackTrace()
            false
        }

/**
 * Compares screen density, not physical size. Any density below DENSITY_XHIGH, which is 320 dpi,
 * counts as small.
 */
fun Context.isSmallScreen(): Boolean =
        resources.displayMetrics.densityDpi < DisplayMetrics.DENSITY_XHIGH

/**
 * The receiver is nullable, so this can be called on a null reference. An Activity is valid while
 * it is neither finishing nor destroyed; any other Context is valid when non-null.
 */
fun Context?.isValid(): Boolean = if (this is Activity) !(isDestroyed || isFinishing)
else this != null

/** Change Context resource locale */
fun Context.setLocale(localeLanguage: String, localeCountry: String) {
    // Changes the JVM-wide default Locale and then this Context's resource configuration. Screens
    // that are already showing text do not refresh on their own.
    val myLocale = Locale(localeLanguage, localeCountry)
    Locale.setDefault(myLocale)
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        updateResourcesLocale(myLocale)
    } else {
        updateResourcesLocaleLegacy(myLocale)
        
    }
}

@TargetApi(Build.VERSION_CODES.N)
private fun Context.updateResourcesLocale(locale: Locale) {
    // Changes the locale on the Configuration object that resources returns, without calling
    // updateConfiguration.
    resources.configuration.setLocale(locale)
}

@SuppressWarnings("deprecation")
private fun Context.updateResourcesLocaleLegacy(locale: Locale) {
    val configuration = resources.configuration
    configuration.setLocale(locale)
    // updateConfiguration pushes the changed configuration into these Resources so that later
    // lookups resolve strings for the new locale.
    resources.updateConfiguration(configuration, resources.displayMetrics)
}
