/*
 * Binds a card-row layout with a ConstraintLayout root, resolving one card, five image views and
 * one text view by ID. Both inflate overloads inflate without attaching, add the root to the
 * parent themselves when asked, and pass it to bind. bind looks up each child in a fixed order and
 * stops at the first one missing, throwing a NullPointerException that names that resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.attrs.LayoutIds;
import app.resources.attrs.ViewIds;

public final class CardItemRowBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  /**
   * The layout root returned by getRoot; every child field above is found by searching beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  public CardItemRowBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull ImageView imageFour, @NonNull ImageView imageOne,
      @NonNull AppCompatImageView imageThree, @NonNull ImageView imageTwo,
      @NonNull ImageView iconView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageFour = imageFour;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.iconView = iconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: inflates with no parent, so the root is not attached and gets no layout
   * params from a container.
   */
  @NonNull
  public static CardItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.cardItem, parent, false);
    // The inflate call above always passes false, so the attach is done here; a true flag needs a
    // non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemRowBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it naming the first missing view.
    // For example, if cardView is found but imageFour is not, the message names imageFour's
    // resource, and the remaining views are never looked up.
    missingId: {
      id = ViewIds.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.imageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = ViewIds.imageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.imageThree;
      // Typed as AppCompatImageView rather than ImageView, so the view carrying this ID must be
      // that class or a subclass, or the assignment throws ClassCastException.
      AppCompatImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.imageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast means bind only accepts a view whose runtime type is ConstraintLayout.
      return new CardItemRowBinding((ConstraintLayout) rootView, cardView, imageFour, imageOne,
          imageThree, imageTwo, iconView, titleView);
    }
    // getResourceName turns the numeric id into its full resource name, which becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
