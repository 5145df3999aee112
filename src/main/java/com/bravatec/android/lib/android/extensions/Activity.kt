package com.bravatec.android.lib.android.extensions

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.bravatec.android.lib.android.classes.SnackbarAction
import androidx.core.app.ShareCompat.IntentBuilder
import androidx.core.content.FileProvider
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import java.io.File

/**
 * Returns the current screen width of the [Activity] in pixels.
 */
val Activity.screenWidth get() = (
    DisplayMetrics().also {
      this.windowManager.defaultDisplay.getMetrics(it)
    }
    ).widthPixels

/**
 * Returns the current screen height of the [Activity] in pixels.
 */
val Activity.screenHeight get() = (
    DisplayMetrics().also {
      this.windowManager.defaultDisplay.getMetrics(it)
    }
    ).heightPixels

/**
 * It clears the [Activity] flags and creates a new task with the root [Activity].
 */
fun Activity.restart(addNoAnimationFlag: Boolean = true) {
  val restartIntent = Intent.makeRestartActivityTask(intent?.component)
  if (addNoAnimationFlag) {
    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
  }
  startActivity(restartIntent)
}

/**
 * Shows a [Snackbar] with the title taken from [titleResId].
 */
fun Activity.showSnackbar(
  @StringRes titleResId: Int,
  @ColorRes colorResId: ColorResId = null,
  action: SnackbarAction? = null,
  callback: Snackbar.Callback? = null,
  duration: Int = Snackbar.LENGTH_SHORT
): Unit? {
  // Returns null and shows nothing when the window has no android.R.id.content view.
  return customSnackbar(
    title = getString(titleResId),
    colorResId = colorResId,
    action = action,
    callback = callback,
    duration = duration
  )?.show()
}

/**
 * Hide the [Activity] status bar.
 */
fun Activity.hideStatusBar() {
  // Below Android 11 (R) the deprecated fullscreen flag is used. From R on, only the status bars
  // are hidden, and nothing happens if the window has no insets controller.
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
    @Suppress("DEPRECATION")
    window.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
  } else {
    window.insetsController?.hide(WindowInsets.Type.statusBars())
  }
}

/**
 * Set to dark the [Activity] status bar.
 */
fun Activity.darkStatusBar() {
  window.statusBarColor = this.color(android.R.color.black)
  WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
}

/**
 * Set to light the [Activity] status bar.
 */
fun Activity.lightStatusBar() {
  window.statusBarColor = this.color(android.R.color.white)
  WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
}

/**
 * Opens the application details Settings.
 */
fun Activity.openApplicationDetailsSettings() {
  Intent().also {
    it.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    it.data = Uri.fromParts("package", packageName, null)
    startActivity(it)
  }
}

/**
 * Opens the device Notification Settings.
 */
fun Activity.openNotificationsSettings() {
  Intent().also {
    it.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
    // Below Android 10 (Q) the settings screen reads the "app_package" and "app_uid" extras. From
    // Q on it reads EXTRA_APP_PACKAGE.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      it.putExtra("app_package", packageName)
      it.putExtra("app_uid", applicationInfo.uid)
    } else {
      it.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    }
    startActivity(it)
  }
}

/**
 * [Activity] extension to customize a [Snackbar].
 *
 * @param title The title of the [Snackbar].
 * @param textColorResId Optional custom color for the [Snackbar] text.
 * @param colorResId Optional custom color for the [Snackbar].
 * @param action Optional custom action for the [Snackbar].
 * @param leftIcon Optional custom icon for the [Snackbar].
 * @param callback The [Snackbar.Callback] for the [Snackbar].
 * @param duration The [Snackbar] duration.
 */
fun Activity.customSnackbar(
  title: String,
  textColorResId: Int? = null,
  @ColorRes colorResId: ColorResId = null,
  action: SnackbarAction? = null,
  @DrawableRes leftIcon: ResId = null,
  callback: Snackbar.Callback? = null,
  duration: Int = Snackbar.LENGTH_SHORT
) = this.window?.decorView?.findViewById<View>(android.R.id.content).let {
  it?.customSnackbar(
    title,
    textColorResId,
    colorResId,
    action,
    leftIcon,
    callback,
    duration
  )
}

/**
 * [Activity] extension to share any content.
 *
 * @param dialogTitle[String] The share dialog tittle.
 * @param type[String] The type of file.
 * @param textToShare[String] The content.
 * @param subject[String] The optional content subject.
 * @param uriToShare[String] The URI to be shared.
 */
fun Activity.shareContent(
  dialogTitle: String,
  type: String,
  textToShare: String? = null,
  subject: String? = null,
  uriToShare: Uri? = null
) {
  Intent(Intent.ACTION_SEND).also {
    // Text takes precedence over the URI: if both are given, only EXTRA_TEXT is set. An empty
    // string counts as no text.
    if (!textToShare.isNullOrEmpty()) {
      it.putExtra(Intent.EXTRA_TEXT, textToShare)
    } else if (uriToShare != null) {
      it.putExtra(Intent.EXTRA_STREAM, uriToShare)
    }
    // The subject is put even when it is null.
    it.putExtra(Intent.EXTRA_SUBJECT, subject)
    it.type = type
    startActivity(Intent.createChooser(it, dialogTitle))
  }
}

/**
 * Returns an implicit chooser [Intent] from the [Uri] passed into.
 *
 * @param dialogTitle[String] The share dialog tittle.
 * @param uriToShare[String] The URI to be shared.
 */
fun Activity.shareImage(dialogTitle: String, uriToShare: Uri) = shareContent(
  dialogTitle = dialogTitle,
  type = "image/jpg",
  uriToShare = uriToShare
)

/**
 * Returns an implicit chooser [Intent] from the [String] passed into.
 *
 * @param dialogTitle[String] The share dialog tittle.
 * @param textToShare[String] The content to be shared.
 */
fun Activity.shareText(dialogTitle: String, textToShare: String) = shareContent(
  dialogTitle = dialogTitle,
  type = "text/plain",
  textToShare = textToShare
)

/**
 * Returns an implicit chooser [Intent] from the file path [String] passed into.
 *
 * @param authorities The authority value from the android:authority section inside the file_paths.xml.
 * @param filePath The path to the file that will be shared.
 * @param mimeType Optional param to set the mime type manually, otherwise it will use the default value ([Intent.setData(Uri) ]).
 */
fun Activity.shareFile(authorities: String, filePath: String, mimeType: String? = null) {
  val file = File(filePath)
  // getUriForFile throws IllegalArgumentException when the file lies outside the paths configured
  // for the authority, and this function does not catch it.
  val fileUri = FileProvider.getUriForFile(
    this,
    authorities,
    file
  )
  IntentBuilder(this)
    .setStream(fileUri)
    .intent
    .apply {
      // Sets a custom mimetype override it would be used instead of the one of data Uri
      data = fileUri
      mimeType?.let { type = mimeType }
      // Lets the receiving app read the content URI, which it could not open otherwise.
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      // The intent is started only when some activity resolves it, so a missing handler leads to
      // nothing happening rather than ActivityNotFoundException.
      if (resolveActivity(packageManager) != null) startActivity(this)
    }
}

/**
 * Looks up the navigation of [containerId] from an [Activity].
 * The lookup never yields a navigator: it always ends in an exception, which is printed,
 * and null is returned.
 *
 * @param containerId The container to look up.
 */
fun <T : Navigator<*>> Activity.getNavigator(
  @IdRes containerId: Int,
  type: Class<T>
): Navigator<*>? = runCatching {
  Navigation.findNavController(this, containerId).navigatorProvider
  throw NullPointerException()
}.onFailure {
  it.printStackTrace()
}.getOrNull()

/**
 * Gets the [Parcelable] stored in the intent's extras.
 *
 * @param key The key name of the intent.
 * @param type The class of the [Parcelable].
 * @return The [Parcelable] of type [T].
 */
fun <T : Parcelable> Activity.getParcelableExtra(key: String, type: Class<T>): T? {
  // Returns null when the intent or its extras are missing.
  return intent?.extras?.let {
    // From Android 13 (Tiramisu) the class-checked overload is used. Earlier versions fall back to
    // the deprecated untyped call.
    if (isTiramisuOrGreater()) {
      it.getParcelable(key, type)
    } else {
      @Suppress("DEPRECATION")
      it.getParcelable(key)
    }
  }
}
