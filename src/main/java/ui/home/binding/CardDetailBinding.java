/*
 * References to a card layout rooted at a MaterialCardView, with two images and three text views.
 * inflate creates it from LayoutIds.cardDetail and calls bind. bind looks each child up by id and
 * builds the binding, or throws, naming the first view it could not find.
 */
package ui.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class CardDetailBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    /** Returns the root layout */
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public final ImageView badge;

    /**
     * Filled from ViewIds.headline.
     */
    @NonNull
    public final TextView caption;

    @NonNull
    public final ImageView image;

    /**
     * Filled from ViewIds.description.
     */
    @NonNull
    public final TextView subTitle;

    /**
     * Filled from ViewIds.label.
     */
    @NonNull
    public final TextView title;

    /**
     * Three parameters are TextViews, so swapping title, subTitle or caption in a call still
     * compiles but binds the wrong view. bind passes them in the order image, title, subTitle,
     * badge, caption.
     */
    public CardDetailBinding(@NonNull MaterialCardView rootView, @NonNull ImageView image, @NonNull TextView title, @NonNull TextView subTitle, @NonNull ImageView badge, @NonNull TextView caption) {
        this.rootView = rootView;
        this.badge = badge;
        this.caption = caption;
        this.image = image;
        this.subTitle = subTitle;
        this.title = title;
    }

    @NonNull
    public static CardDetailBinding bind(@NonNull View rootView) {
        int id;
        // The five lookups run in a fixed order, and id always holds the id being searched. A
        // break therefore leaves it pointing at the first absent view.
        missingId:
        {
            id = ViewIds.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.label;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.description;
            TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = ViewIds.badge;
            ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = ViewIds.headline;
            TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a MaterialCardView.
            return new CardDetailBinding((MaterialCardView) rootView, image, title, subTitle, badge, caption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.cardDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
