package vendormapping

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchAddEntity
import retrofit2.HttpException
import retrofit2.Response

/** Turns the answer of adding a vendor into its page in the team; an unsuccessful answer is an error. */
class VendorSearchAddMapper {
    fun map(response: Response<RemoteSearchVendorAddedEntity>): VendorSearchAddEntity =
        VendorSearchAddEntity((response.body() ?: throw HttpException(response)).url)
}
