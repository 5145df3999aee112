/*
 * Contract for unlinking an account from a user, as a suspending call.
 */
package user.unlink

interface UnlinkAccountUseCase {

    suspend operator fun invoke(userId: String, accountId: Int)

}
