/*
 * Extends MainTab with the tab's index in the main fragment list and makes tracking required. All
 * other values pass to MainTab unchanged.
 */
package com.bravatec.android.lib.navigation.main_tabs

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.regex.Pattern

open class MainTabWithContent(
  position: Int,
  @StringRes title: Int,
  @DrawableRes icon: Int,
  @ColorRes color: Int,
  val indexInMainFragmentList: Int,
  tracking: String,
  pattern: Pattern = Pattern.compile("not_valid_pattern")
) : MainTab(position, title, icon, color, tracking, pattern)
