/*
 * Holds the post-signup screen texts; it is Serializable so the contract can put the whole object
 * into an intent extra.
 */
package postsignup

import java.io.Serializable

/**
 * Every item group has a title, subtitle and action; only the planning group may be null, and it
 * defaults to null when omitted.
 */
class PostSignupStrings(
    /**
     * The main title.
     */
    val layerTitle: String,
    /**
     * The main subtitle.
     */
    val layerSubtitle: String,
    /**
     * The main call to action.
     */
    val layerAction: String,

    val itemVendorsTitle: String,
    val itemVendorsSubtitle: String,
    val itemVendorsAction: String,

    val itemWebsiteTitle: String,
    val itemWebsiteSubtitle: String,
    val itemWebsiteAction: String,

    val itemPlanningTitle: String? = null,
    val itemPlanningSubtitle: String? = null,
    val itemPlanningAction: String? = null,

    val itemInvitationsTitle: String,
    val itemInvitationsSubtitle: String,
    val itemInvitationsAction: String
) : Serializable
