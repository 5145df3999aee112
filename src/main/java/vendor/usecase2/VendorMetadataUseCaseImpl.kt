/*
 * Answers vendor metadata requests by forwarding each one to ProviderService and passing the
 * resulting Single through the shared mapResult step. mapResult turns a stream error into an
 * Unexpected failure, maps repository errors onto use-case error categories, and converts a
 * successful VendorMetadataEntity into the requested type T, reporting a conversion exception as a
 * Failure as well.
 */
package vendor.usecase2

import app.guest.model.GuestSiteInfo
import app.vendor.search.ProviderService
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import kotlin.reflect.KClass

class VendorMetadataUseCaseImpl(private val repository: ProviderService) : VendorMetadataRepository,
	Converter {

	/**
	 * The casts below only change nullability at compile time and, as unchecked generic casts,
	 * check nothing at runtime, so null items and null query values reach the repository
	 * unchanged.
	 */
	override fun <T : Any> fetchVendorMetadata(
		faqs: Iterable<Any?>?,
		availability: Iterable<Any?>?,
		prices: Iterable<Any?>?,
		capacity: Iterable<Any?>?,
		attributes: Iterable<Any?>?,
		query: Map<String, Any?>,
		type: KClass<T>,
	): Single<Result<T, ErrorResponse>> =
		repository.buildVendorMetadata(
			faqs = faqs as Iterable<Any>?,
			availability = availability as Iterable<Any>?,
			prices = prices as Iterable<Any>?,
			capacity = capacity as Iterable<Any>?,
			attributes = attributes as Iterable<Any>?,
			query = query as Map<String, Any>,
		).mapResult(type)

	override fun <T : Any> fetchVendorPage(
		input: VendorPageRequest,
		type: KClass<T>
	): Single<Result<T, ErrorResponse>> =
		try {
			// Conversion and the repository call both sit inside try, so an exception from either
			// is returned as a Failure Single instead of being thrown.
			val guestSite = input.convert(GuestSiteInfo::class)
			repository.getVendorMetadataFor(guestSite)
				.mapResult(type)
		} catch (e: Exception) {
			Single.just(Failure(ErrorResponse.Unexpected(e)))
		}

	override fun <T: Any> fetchVendorMetadataByQuery(
		query: Map<String, Any>,
		type: KClass<T>
	): Single<Result<T, ErrorResponse>> =
		repository.getVendorMetadata(
			query = query
		).mapResult(type)

	/**
	 * onErrorReturn comes before map, so a stream error is first wrapped as Unexpected and then
	 * also passes through toUseCaseError in the Failure branch.
	 */
	fun <T : Any> Single<Result<VendorMetadataEntity, CustomError>>.mapResult(
		tokenType: KClass<T>
	): Single<Result<T, ErrorResponse>> =
		this.onErrorReturn { unexpectedFailure(it) }
			.map { result ->
				when (result) {
					is Failure -> Failure(result.error.toUseCaseError())
					is Success -> try {
						Success(result.value.convert(tokenType))
					} catch (e: Exception) {
						Failure(ErrorResponse.Unexpected(e))
					}
				}
			}

	private fun unexpectedFailure(
		exception: Throwable
	) = Failure(
		error = Unexpected(
			exception = exception
		)
	)

	/**
	 * BadRequest and NotFound share CauseError, which keeps the original error as cause;
	 * NoInternet keeps its category; any other error becomes ErrorResponse.Unexpected.
	 */
	private fun CustomError.toUseCaseError(): ErrorResponse =
		when (this) {
			is BadRequest, is NotFound -> VendorErrorResponse.CauseError(cause = this)
			is NoInternet -> ErrorResponse.NoInternet(this)
			else -> ErrorResponse.Unexpected(this)
		}

}
