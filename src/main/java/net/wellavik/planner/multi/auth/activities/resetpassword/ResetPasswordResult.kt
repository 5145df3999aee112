package net.wellavik.planner.multi.auth.activities.resetpassword

/**
 * Sealed so handleResult's when lists every outcome; Success2 carries the email.
 */
sealed class ResetPasswordResult {
    class Success2(val email: String) : ResetPasswordResult()
}
