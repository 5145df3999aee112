package app.consent3

class ConsentUpdater(
    val viewModel: ConsentViewModel
) : (String, Boolean) -> Unit {
    override fun invoke(
        id: String,
        newValue: Boolean
    ) {
        val manager = viewModel.consentManager()
        // With no sdk set, that call is skipped, but the local state below still changes.
        manager.sdk?.updateSDKConsentStatus(id, newValue)
        // The id is recorded whether the new value is true or false.
        manager.selectedIds.add(id)
        // Store a copy of the current selection under the group the id belongs to, if any
        manager.idLookup.findGroup(id)?.let { groupId ->
            manager.idToSelected[groupId] = manager.selectedIds.toMutableSet()
        }
        manager.updateConsentState()

        // Only false goes straight to consentLiveData; true goes through enableConsent.
        if (newValue) {
            manager.enableConsent()
        } else {
            manager.consentLiveData.value = false
        }
    }
}
