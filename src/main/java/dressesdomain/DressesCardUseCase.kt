package dressesdomain

import dressesmodel.CardResult
import io.reactivex.rxjava3.core.Single

/** Loads the dresses card of the home screen. */
interface DressesCardUseCase {
    fun getCard(): Single<CardResult>
}
