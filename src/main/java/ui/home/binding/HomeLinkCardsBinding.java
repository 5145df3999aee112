/*
 * Typed access to a FrameLayout-rooted layout with a GPLink, a MaterialCardView, an image and two
 * title/subtitle items. inflate creates it from LayoutIds.homeLinkCards and calls bind. bind finds
 * each child by id and hands the firstItem and secondItem subtrees to TitleSubtitleBinding.bind,
 * giving two separate instances. A missing view at either level ends in a NullPointerException
 * naming it.
 */
package ui.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.card.MaterialCardView;
import com.bravatec.android.lib.design_system.views.gplink.GPLink;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class HomeLinkCardsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /** Returns the root layout */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final GPLink link;

    /**
     * Filled from ViewIds.container and cast to MaterialCardView.
     */
    @NonNull
    public final MaterialCardView cardView;

    /**
     * Each item binding searches only its own subtree. Both items can therefore use the same label
     * and subtitle ids without the second lookup returning the first item's views.
     */
    @NonNull
    public final TitleSubtitleBinding first;

    @NonNull
    public final TitleSubtitleBinding second;

    @NonNull
    public final ImageView image;

    public HomeLinkCardsBinding(@NonNull FrameLayout rootView, @NonNull GPLink link, @NonNull MaterialCardView cardView, @NonNull TitleSubtitleBinding first, @NonNull TitleSubtitleBinding second, @NonNull ImageView image) {
        this.rootView = rootView;
        this.link = link;
        this.cardView = cardView;
        this.first = first;
        this.second = second;
        this.image = image;
    }

    @NonNull
    public static HomeLinkCardsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.action;
            GPLink link = (GPLink) ViewBindings.findChildViewById(rootView, id);
            if (link == null) {
                break missingId;
            }

            id = ViewIds.container;
            MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = ViewIds.firstItem;
            View first = ViewBindings.findChildViewById(rootView, id);
            if (first == null) {
                break missingId;
            }
            // Runs right after firstItem is found. If that item lacks label or subtitle, the
            // exception names the inner id, and the secondItem lookup never happens.
            TitleSubtitleBinding binding_first = TitleSubtitleBinding.bind(first);

            id = ViewIds.secondItem;
            View second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }
            TitleSubtitleBinding binding_second = TitleSubtitleBinding.bind(second);

            id = ViewIds.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // Arguments follow the constructor's order: link, cardView, the two item bindings,
            // then image.
            return new HomeLinkCardsBinding((FrameLayout) rootView, link, cardView, binding_first, binding_second, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static HomeLinkCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.homeLinkCards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
