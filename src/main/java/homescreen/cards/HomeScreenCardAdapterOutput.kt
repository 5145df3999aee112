/*
 * Carries navigation requests triggered by cards as three LiveData streams. openVendorSearch is
 * typed Any, and the card adapter posts true to it.
 */
package homescreen.cards

import androidx.lifecycle.MutableLiveData
import search.vendor.SearchedVendorCategory
import vendor.contest.VendorTeamItemEntity

data class HomeScreenCardAdapterOutput(val openVendorSearchDialog: MutableLiveData<SearchedVendorCategory> = MutableLiveData(),
                                       val openVendorSearch: MutableLiveData<Any> = MutableLiveData(),
                                       val openVendorTeamItem: MutableLiveData<VendorTeamItemEntity> = MutableLiveData()
)
