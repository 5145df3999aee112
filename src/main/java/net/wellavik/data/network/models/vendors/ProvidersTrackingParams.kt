package net.wellavik.data.network.models.vendors

/** Tracking values the vendor directory sends with a vendor event. */
class ProvidersTrackingParams
