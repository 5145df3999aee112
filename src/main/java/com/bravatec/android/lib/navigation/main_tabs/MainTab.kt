/*
 * Holds display and routing data for one main tab. The default pattern is just the literal text
 * not_valid_pattern, and tracking may be null.
 */
package com.bravatec.android.lib.navigation.main_tabs

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.regex.Pattern

open class MainTab(
  val position: Int,
  @StringRes val title: Int,
  @DrawableRes val icon: Int,
  @ColorRes val color: Int,
  val tracking: String? = null,
  val pattern: Pattern = Pattern.compile("not_valid_pattern")
)
