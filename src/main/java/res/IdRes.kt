package res

/** View id resource ids read by this holder's users. */
object IdRes {
    @JvmField val avatarImage = R.id.avatarImage
    @JvmField val avatarLetter = R.id.avatarLetter
    @JvmField val badgeMessages = R.id.badgeMessages
    @JvmField val loginButton = R.id.loginButton
    @JvmField val userMessages = R.id.userMessages
    @JvmField val userName = R.id.userName
    @JvmField val userProfile = R.id.userProfile
    @JvmField val userRole = R.id.userRole
}
