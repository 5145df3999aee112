package app.navigation

import android.net.Uri
import com.bravatec.android.lib.navigation.main_tabs.MainTab

/**
 * True when the URI's path is the tab's root page, as the tab's pattern describes it.
 */
fun MainTab.matches(uri: Uri): Boolean = pattern.matcher(uri.path ?: "").matches()
