package cookies

import android.content.Context
import config.server.ServerConfig
import session.UserSession
import web.CommonWebUtils

/** The app's web cookies for the server it talks to. */
class CookieManagerImpl(
    private val context: Context,
    private val serverConfig: ServerConfig,
    private val userSession: UserSession,
    private val commonWebUtils: CommonWebUtils
)
