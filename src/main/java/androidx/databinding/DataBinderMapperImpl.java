/*
 * What the data-binding build generates for the app: the binding class of each layout that has one,
 * chosen by the layout's root tag.
 */
package androidx.databinding;

import android.view.View;

import app.databinding.FilterRowBinding;
import app.databinding.HomeFragmentBinding;
import app.databinding.HomeToolsCardBinding;
import app.databinding.InputFieldBinding;
import app.databinding.MessagesBindingImpl;
import app.databinding.OfferTitleBinding;
import app.databinding.PendingMessagesBinding;
import app.databinding.ProfileEditBinding;
import app.databinding.ProfileSummaryBinding;
import app.databinding.RoundedCardBinding;
import app.resources.attrs.LayoutIds;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(Object bindingComponent, View view, int layoutId) {
        // The tag is read first because every match below needs a tag. A view inflated without
        // data-binding tags fails here instead of falling through to null.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The cast comes before any layout match. A non-null component of another type therefore
        // fails with ClassCastException even for layouts this mapper does not know.
        DataBindingComponent component = (DataBindingComponent) bindingComponent;
        // Each check needs both the layout id and that layout's exact tag string. A known id whose
        // view carries another tag skips that branch.
        if (layoutId == LayoutIds.searchField && "layout/search_field_0".equals(tag)) {
            return new InputFieldBinding(component, view);
        }
        if (layoutId == LayoutIds.card_item && "layout/card_item_0".equals(tag)) {
            return new OfferTitleBinding(component, view);
        }
        if (layoutId == LayoutIds.fragmentHome && "layout/fragment_home_0".equals(tag)) {
            return new HomeFragmentBinding(component, view);
        }
        if (layoutId == LayoutIds.toolbarHome && "layout/toolbar_home_0".equals(tag)) {
            return new HomeToolsCardBinding(component, view);
        }
        if (layoutId == LayoutIds.viewUserMenu && "layout/view_user_menu_0".equals(tag)) {
            return new RoundedCardBinding(component, view);
        }
        if (layoutId == LayoutIds.viewProfileHome && "layout/view_profile_home_0".equals(tag)) {
            return new ProfileSummaryBinding(component, view);
        }
        if (layoutId == LayoutIds.dialogCountdownEdit && "layout/dialog_countdown_edit_0".equals(tag)) {
            return new ProfileEditBinding(component, view);
        }
        if (layoutId == LayoutIds.bottomsheetHomeCards && "layout/bottomsheet_home_cards_0".equals(tag)) {
            return new MessagesBindingImpl(component, view);
        }
        if (layoutId == LayoutIds.view_pending_messages_hsc && "layout/view_pending_messages_hsc_0".equals(tag)) {
            return new PendingMessagesBinding(component, view);
        }
        // All filter rows share one binding class. For them, any string tag starting with
        // layout/item_ is accepted instead of an exact tag. For example, item_calendar_filter with
        // tag layout/item_calendar_filter_0 gives a FilterRowBinding. A tag that is not a String
        // never matches.
        for (int rowLayout : FILTER_ROWS) {
            if (layoutId == rowLayout && tag instanceof String && ((String) tag).startsWith("layout/item_")) {
                return new FilterRowBinding(component, view);
            }
        }
        // An unknown layout id, or a known id with a tag that does not match, gives null rather
        // than an exception.
        return null;
    }

    /** The row layouts of the expanded filters screen. */
    private static final int[] FILTER_ROWS = {
            LayoutIds.item_filter, LayoutIds.item_calendar_filter, LayoutIds.item_location_search_filter,
            LayoutIds.item_header_url, LayoutIds.item_collapsible_url_filter,
            LayoutIds.item_collapsible_filter_default, LayoutIds.item_collapsible_filter_cities,
            LayoutIds.item_collapsible_filter_browse_all,
    };
}
