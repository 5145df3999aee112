package net.wellavik.launcher.utils

import config.server.ServerConfig

/** URL helpers of the main view model, bound to the server the app talks to. */
class UrlHelperImpl(private val urlUtils: UrlUtils, private val serverConfig: ServerConfig)
