/*
 * Holds one SDK entry shown for consent, with an optional description and its consent state.
 */
package sdk.consent

import net.wellavik.launcher.utils.IntResources

data class SdkItem(
    val id: String,
    val name: String,
    val description: String?,
    val consentState: IntResources
) {
    /**
     * The printed name is SDKItem, which differs from the class name.
     */
    override fun toString() =
        "SDKItem(id=$id, name=$name, description=$description, consentState=$consentState)"
}
