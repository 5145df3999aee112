/*
 * Exposes GuestListRepository by delegating every call to a GuestListRepositoryImpl built on the
 * given guest repository, and also implements Converter.
 */
package guestlist.data

import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestRepository
import guestlist.GuestListRepository
import guestlist.GuestListRepositoryImpl

class WeltaNixAdapter(private val guestRepository: GuestRepository) :
    GuestListRepository by GuestListRepositoryImpl(guestRepository), Converter
