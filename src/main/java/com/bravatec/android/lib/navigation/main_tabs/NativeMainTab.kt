/*
 * A content tab that carries an extra value of any type T. Unlike in its parent class, the caller
 * must supply the pattern.
 */
package com.bravatec.android.lib.navigation.main_tabs

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.regex.Pattern

class NativeMainTab<T>(
  position: Int,
  @StringRes title: Int,
  @DrawableRes icon: Int,
  @ColorRes color: Int,
  val type: T,
  indexInMainFragmentList: Int,
  tracking: String,
  pattern: Pattern
) : MainTabWithContent(position, title, icon, color, indexInMainFragmentList, tracking, pattern)
