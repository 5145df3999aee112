package net.wellavik.core.core_domain_messages.domain.entities

/** A payment request or payment inside a message. */
data class PaymentEntity(
    val type: String,
    val title: String,
    val amountLabel: String,
    val amount: Float,
    val paymentId: Int,
    val paid: Boolean,
)
