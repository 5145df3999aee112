package tracking

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.data.network.models.homescreen.TrackingParamsData

/** The click event is read into its entity by field name; the show event stays as served. */
fun TrackingParamsData.toEntity(): TrackingParamsEntity = TrackingParamsEntity(
    show = show,
    click = click?.convert(TrackClickEntity::class)
)
