package net.wellavik.launcher.utils

import android.app.Activity

/** The activity the main view model works for, when there is one. */
class ActivityHelper(val activity: Activity?)
