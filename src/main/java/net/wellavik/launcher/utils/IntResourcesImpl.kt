/*
 * Implements IntResources over the given Context, which it keeps privately.
 */
package net.wellavik.launcher.utils

import android.content.Context

class IntResourcesImpl(private val context: Context) : IntResources
