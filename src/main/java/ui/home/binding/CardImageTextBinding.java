/*
 * Binds a MaterialCardView-rooted card with one image and two text views. inflate creates it from
 * LayoutIds.cardImageText and calls bind. bind looks up image, headline and subtitle in that order
 * and throws a NullPointerException naming the first one not found.
 */
package ui.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class CardImageTextBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    /** Returns the root layout */
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public final ImageView image;

    /**
     * Filled from ViewIds.headline; CardDetailBinding maps the same id to its caption field
     * instead.
     */
    @NonNull
    public final TextView title;

    /**
     * Filled from ViewIds.subtitle.
     */
    @NonNull
    public final TextView subTitle;

    public CardImageTextBinding(@NonNull MaterialCardView rootView, @NonNull ImageView image, @NonNull TextView title, @NonNull TextView subTitle) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.subTitle = subTitle;
    }

    @NonNull
    public static CardImageTextBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.headline;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.subtitle;
            TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            return new CardImageTextBinding((MaterialCardView) rootView, image, title, subTitle);
        }
        // Example: if image and headline are found but subtitle is not, id still holds
        // ViewIds.subtitle, and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating with false, so bind receives the card
        // itself. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(LayoutIds.cardImageText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
