package cardmodel

import cardvariants.HomeCardVariant

/**
 * The home card HomeCardFactory picks: its variant, whether the chat (Pusher) starts with it, and,
 * for the variants that have a chat agent, the script that opens the chat and the agent's picture.
 */
data class HomeCard(
    val card: HomeCardVariant,
    val pusherInitializer: Boolean,
    val icon: String? = null,
    val chatHead: String? = null
)
