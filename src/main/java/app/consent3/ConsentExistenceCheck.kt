/*
 * Reports whether the view model's consent manager stores a consent for an id.
 */
package app.consent3

class ConsentExistenceCheck(
    val viewModel: ConsentViewModel
) : (String) -> Boolean {
    override fun invoke(id: String): Boolean {
        val manager = viewModel.consentManager()
        return id != null && manager.consentStore.hasConsent(id)
    }
}
