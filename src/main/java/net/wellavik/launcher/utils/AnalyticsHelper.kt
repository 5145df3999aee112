package net.wellavik.launcher.utils

/** The main screen's analytics. */
interface AnalyticsHelper
