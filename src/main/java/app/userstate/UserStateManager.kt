package app.userstate

import app.mainscreen.MainScreenView

interface UserStateManager {

    fun reset()
    fun setView(view: MainScreenView?)
    fun setLegacyWebsiteUser(value : Boolean)
    /**
     * The login state comes from url being exactly "true", not from isLogged.
     */
    fun isLogged(url: String?, isLogged: Boolean, isFromDialog: Boolean = false)
    fun handleStatsMessage(messageType: String?, payload: String?)

    fun isUserLogged() : Boolean
    fun isLegacyWebsiteUser(): Boolean

    companion object {
        /** Tells the manager whether the user is logged in, as the page at url reports it. */
        fun updateLogin(manager: UserStateManager, url: String?, isLogged: Boolean, isFromDialog: Boolean) =
            manager.isLogged(url, isLogged, isFromDialog)
    }
}
