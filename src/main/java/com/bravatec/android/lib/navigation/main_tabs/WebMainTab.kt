/*
 * A content tab that adds a path string. The caller must supply the pattern, and all other values
 * pass to MainTabWithContent unchanged.
 */
package com.bravatec.android.lib.navigation.main_tabs

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.regex.Pattern

class WebMainTab(
  position: Int,
  @StringRes title: Int,
  @DrawableRes icon: Int,
  @ColorRes color: Int,
  val path: String,
  indexInMainFragmentList: Int,
  tracking: String,
  pattern: Pattern
) : MainTabWithContent(position, title, icon, color, indexInMainFragmentList, tracking, pattern)
