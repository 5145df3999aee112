package app.review.vendor

import app.databinding.ReviewVendorBinding
import staticcard.StaticCardViewHolder

/** The review-a-vendor card: it has no data of its own, so the cards adapter only keeps its place. */
class ReviewVendorViewHolder(binding: ReviewVendorBinding) : StaticCardViewHolder(binding.root)
