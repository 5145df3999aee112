/*
 * Contract for closing a user account, given its id, a reason and a password.
 */
package app.userdeletion

interface DeleteUserAccountUseCase {
    suspend fun deleteUserAccount(userId: String, reason: String, password: String)
}
