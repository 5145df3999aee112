package vendormapping

import com.bravatec.android.lib.base.classes.PojoResults
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity
import retrofit2.HttpException
import retrofit2.Response

/** Turns the answer of the vendor search into the vendors found; an unsuccessful answer is an error. */
class VendorSearchMapper {
    fun map(response: Response<PojoResults<RemoteSearchVendorResponseEntity>>): VendorSearchEntity {
        val results = response.body()?.results ?: throw HttpException(response)
        return VendorSearchEntity(
            results.link?.url,
            results.items?.map { VendorSearchItemEntity(it.companyId.orEmpty(), it.name.orEmpty(), it.image.orEmpty()) },
        )
    }
}
