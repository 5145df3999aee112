/*
 * Models a favourites section with its title, total count, button and item list. isValidResponse
 * accepts it only with a non-blank title and a button; totalItems and items are not checked.
 */
package net.wellavik.launcher.presentation.screens.providers.favorites.model

import androidx.annotation.Keep
import com.bravatec.android.lib.base.classes.Link

@Keep
class FavouriteGroup(
	val sectionTitle: String?,
	val totalItems: Int?,
	val button: Link?,
	val items: List<Favourite>?,
) {
	/**
	 * The section and button fields are mutable and default to null, so they can be filled in
	 * after an item is built.
	 */
	@Keep
	class Favourite(
		val title: String? = null,
		val description: String? = null,
		val url: String? = null,
		val image: String? = null,
		val icon: String? = null,
		val booked: Boolean? = null,
		var sectionTitle: String? = null,
		var sectionNumber: Int? = null,
		var buttonTitle: String? = null,
		var buttonUrl: String? = null,
	)

	fun isValidResponse() = !sectionTitle.isNullOrBlank() && button != null
}
