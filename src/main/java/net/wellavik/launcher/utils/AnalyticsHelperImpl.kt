/*
 * Implements AnalyticsHelper, holding the context, analytics utilities and server configuration it
 * is built with.
 */
package net.wellavik.launcher.utils

import android.content.Context
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig

class AnalyticsHelperImpl(
    private val context: Context,
    private val analyticsUtils: AnalyticsUtils,
    private val serverConfig: ServerConfig
) : AnalyticsHelper
