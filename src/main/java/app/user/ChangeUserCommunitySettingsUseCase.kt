package app.user

interface ChangeUserCommunitySettingsUseCase {
    /**
     * Returns nothing on success; failures are reported by throwing.
     */
    suspend operator fun invoke(userId: String, input: ChangeUserCommunitySettingsInput): Unit
}
