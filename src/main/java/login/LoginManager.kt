package login

/** Log-in of the app's user. */
interface LoginManager {

    /** Told how a log-in ended. */
    interface LoginResultListener {
        fun onLoginSuccess(result: String)
        fun onLoginFailure(result: String, message: String)
        fun onAccountLinked(result: String, message: String)
    }
}
