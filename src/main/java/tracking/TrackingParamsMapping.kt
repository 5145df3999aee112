package tracking

import com.bravatec.android.lib.base.extensions.convert

/** A served tracking block ({"show": {...}, "click": {...}}) read into TrackingParams2. */
fun Map<String, Any>.toTrackingParams(): TrackingParams2 = convert(TrackingParams2::class)
