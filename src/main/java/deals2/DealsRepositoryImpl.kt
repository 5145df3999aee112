/*
 * Fetches deal data from a remote data source and maps the DTO into the domain entity, replacing
 * each missing field with a default value. Failures from the remote source pass through unchanged.
 */
package deals2

import deals.DealRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Link
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_deal.domain.entities.DealsResponseEntity
import deals.DealsRemoteDataSource
import dealsmodel.DealsResponseDto

class DealsRepositoryImpl(private val remoteDS: DealsRemoteDataSource) : DealRepository {

    override fun getDeals(): Single<Result<DealsResponseEntity, CustomError>> {
        // Only Success is transformed; a Failure is re-emitted as it is, because its error type
        // already matches.
        return remoteDS.getDeals().map {
            when (it) {
                is Failure -> it
                is Success -> Success(it.value.toDomainEntity())
            }
        }
    }

    /**
     * Delegates to the remote opt-in call, so the result is whatever that call emits.
     */
    override fun getDealsByIds(dealIds: List<Int>): Single<Result<Any, CustomError>> =
        remoteDS.optInDeals(dealIds)

    /**
     * A missing id becomes -1, and missing text fields become empty strings.
     */
    private fun DealsResponseDto.DealItemDto.toDomainEntity() =
        DealsResponseEntity.Item(
            id = this.id ?: -1,
            name = this.name ?: "",
            description = this.description ?: "",
            image = this.image ?: "",
            url = this.url ?: ""
        )

    /**
     * A null item list maps to an empty list, and a null link maps to a default Link.
     */
    private fun DealsResponseDto.toDomainEntity() =
        DealsResponseEntity(
            title = this.title ?: "",
            id = this.id ?: "",
            link = this.link ?: Link(),
            itemsDto = this.itemsDto?.map { it.toDomainEntity() } ?: listOf()
        )
}
