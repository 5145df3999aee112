/*
 * A main tab that requires tracking, has no content index and always uses MainTab's default
 * pattern.
 */
package com.bravatec.android.lib.navigation.main_tabs

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class MyToolsMainTab(
  position: Int,
  @StringRes title: Int,
  @DrawableRes icon: Int,
  @ColorRes color: Int,
  tracking: String
) : MainTab(position, title, icon, color, tracking)
