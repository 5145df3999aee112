/*
 * Boolean helpers. isNullOrTrue treats null as true, and toSwitchValue gives "on" or "off".
 */
package com.bravatec.android.lib.base.extensions

fun Boolean?.isNullOrTrue(): Boolean = this == null || this == true
fun Boolean?.isTrue(): Boolean = this == true
val Boolean.toInt get() = if (this) 1 else 0
val Boolean.toSwitchValue get() = if (this) "on" else "off"
