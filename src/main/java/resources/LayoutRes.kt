/*
 * Holds layout ids for list items and one dialog. sendInvitationDialog and standardItem point at
 * send_invitation and image_text_item, which don't match their field names.
 */
package resources

/** Layout resource ids read by this holder's users. */
object LayoutRes {
    @JvmField val buttonItem = R.layout.button_item
    @JvmField val genderItem = R.layout.gender_item
    @JvmField val sendInvitationDialog = R.layout.send_invitation
    @JvmField val simpleItem = R.layout.simple_item
    @JvmField val standardItem = R.layout.image_text_item
    @JvmField val statsItem = R.layout.stats_item
    @JvmField val weltaNixItem = R.layout.welta_nix_item
}
