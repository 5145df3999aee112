/*
 * Pairs a FrameLayout root with one HomeScreenBasicCard. inflate creates the layout from
 * LayoutIds.homeBasicCard and calls bind. bind finds the card by ViewIds.basicCard, or throws a
 * NullPointerException naming that id.
 */
package ui.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.planner.multi.home.presentation.views.HomeScreenBasicCard;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class HomeBasicCardBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /** Returns the root layout */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final HomeScreenBasicCard card;

    public HomeBasicCardBinding(@NonNull FrameLayout rootView, @NonNull HomeScreenBasicCard card) {
        this.rootView = rootView;
        this.card = card;
    }

    @NonNull
    public static HomeBasicCardBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The only required view; if it is missing, id is left at ViewIds.basicCard for the
            // message below.
            id = ViewIds.basicCard;
            HomeScreenBasicCard card = (HomeScreenBasicCard) ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            return new HomeBasicCardBinding((FrameLayout) rootView, card);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static HomeBasicCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the FrameLayout itself. With attachToParent
        // true, parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.homeBasicCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
