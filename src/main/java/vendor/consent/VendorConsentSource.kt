/*
 * Declares a vendor consent check by vendor id and reduced URL, with an optional sector and type.
 */
package vendor.consent

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface VendorConsentSource {
    fun hasVendorConsent(vendorId: String, reducedUrl: String, sectorId: String?, type: String?): Single<Result<Boolean, ErrorResponse>>
}
