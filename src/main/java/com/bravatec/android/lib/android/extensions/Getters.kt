package com.bravatec.android.lib.android.extensions

import android.content.Context
import android.view.View

/**
 * The properties of Context.kt and View.kt, read as functions.
 */
fun Context.getAppVersion(): String = appVersion

fun Context.getCustomerUserId(): String = customerUserId

fun Context.getStatusBarHeight(): Int = statusBarHeight

fun Context.getWebViewPackageAndVersion(): String? = webViewPackageAndVersion

fun View.getAbsoluteYCoordinate(): Int = absoluteYCoordinate
