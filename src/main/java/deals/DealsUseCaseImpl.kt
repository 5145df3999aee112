/*
 * Turns the repository's Result values into plain Singles. A Success is mapped or passed on, and a
 * Failure's error is thrown inside map so the Single fails with it.
 */
package deals

import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import dealmodels.ItemModel
import dealmodels.SectionModel
import io.reactivex.rxjava3.core.Single

class DealsUseCaseImpl(private val repository: DealRepository) : DealsUseCase {

    override fun getCard(): Single<SectionModel> = repository.getDeals().map {
        when (it) {
            is Success -> with(it.value) {
                // The entity's title fills subtitle, its link's title fills viewAllText and its
                // link's url fills url; each ItemModel starts unchecked.
                SectionModel(id, title, link.title, link.url, itemsDto.map { item ->
                    ItemModel(item.id, item.name, item.description, item.image, item.url)
                })
            }
            is Failure -> throw it.error
        }
    }

    override fun logImpression(dealId: Int): Single<Any> = repository.getDealsByIds(listOf(dealId)).map {
        when (it) {
            is Success -> it.value
            is Failure -> throw it.error
        }
    }
}
