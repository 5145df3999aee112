package net.wellavik.launcher.utils

/** Integer values of the app's resources. */
interface IntResources
