/*
 * Binds a card layout whose root is a BetterViewAnimator, gathering its action button, content,
 * error, loading, grid and title views into one object. bind looks up each required child by ID in
 * a fixed order and stops at the first one it cannot find, reporting that view's resource name in
 * a NullPointerException. When every child is found, it builds the binding with the root cast to
 * BetterViewAnimator. The constructor only stores references, so all lookups and type checks
 * happen in bind. The root view is stored twice, as root and as animator, so both fields refer to
 * the same object.
 */
package app.databinding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder.layouts.GuestListItemLayout;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;
import app.resources.attrs.ViewIds;

public final class GuestGridBinding implements ViewBinding {
  @NonNull
  public final BetterViewAnimator root;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final StateCardErrorLayout errorCard;

  @NonNull
  public final GridLayout guestGrid;

  @NonNull
  public final ImageView photoImage;

  /**
   * The four GuestListItemLayout slots are separate fields rather than a list, so callers address
   * each one by name. Adding another means a new field, a new constructor parameter and a new
   * lookup in bind.
   */
  @NonNull
  public final GuestListItemLayout firstGuestItem;

  @NonNull
  public final GuestListItemLayout secondGuestItem;

  @NonNull
  public final LinearLayout guestRow;

  @NonNull
  public final GuestListItemLayout thirdGuestItem;

  @NonNull
  public final GuestListItemLayout fourthGuestItem;

  @NonNull
  public final DotsLoadingView loadingView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * This is the same instance as root, because bind passes the cast root view for both parameters.
   */
  @NonNull
  public final BetterViewAnimator animator;

  public GuestGridBinding(@NonNull BetterViewAnimator rootView,
      @NonNull AppCompatButton actionButton, @NonNull ConstraintLayout contentLayout,
      @NonNull StateCardErrorLayout errorCard, @NonNull GridLayout guestGrid,
      @NonNull ImageView photoImage, @NonNull GuestListItemLayout firstGuestItem,
      @NonNull GuestListItemLayout secondGuestItem, @NonNull LinearLayout guestRow,
      @NonNull GuestListItemLayout thirdGuestItem, @NonNull GuestListItemLayout fourthGuestItem,
      @NonNull DotsLoadingView loadingView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull BetterViewAnimator animator) {
    this.root = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.errorCard = errorCard;
    this.guestGrid = guestGrid;
    this.photoImage = photoImage;
    this.firstGuestItem = firstGuestItem;
    this.secondGuestItem = secondGuestItem;
    this.guestRow = guestRow;
    this.thirdGuestItem = thirdGuestItem;
    this.fourthGuestItem = fourthGuestItem;
    this.loadingView = loadingView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.animator = animator;
  }

  /**
   * Narrows the ViewBinding return type to BetterViewAnimator, so callers get the animator without
   * casting.
   */
  @Override
  @NonNull
  public BetterViewAnimator getRoot() {
    return root;
  }

  /**
   * Precondition: rootView must be a BetterViewAnimator that contains every required child. If a
   * child is absent, a NullPointerException is thrown; if the root has the wrong type, a
   * ClassCastException is thrown.
   */
  @NonNull
  public static GuestGridBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still holds the ID that was
    // not found, so one shared error path below can name it. A successful run returns from inside
    // the block and never reaches that path.
    missingId: {
      id = ViewIds.actionButton;
      // findChildViewById searches the descendants of rootView and yields null when no view has
      // the ID. The generic return type makes the assignment an implicit cast, so a view of the
      // wrong type fails here.
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.errorCard;
      StateCardErrorLayout errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = ViewIds.guestGrid;
      GridLayout guestGrid = ViewBindings.findChildViewById(rootView, id);
      if (guestGrid == null) {
        break missingId;
      }

      id = ViewIds.photoImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = ViewIds.firstGuestItem;
      GuestListItemLayout firstGuestItem = ViewBindings.findChildViewById(rootView, id);
      if (firstGuestItem == null) {
        break missingId;
      }

      id = ViewIds.secondGuestItem;
      GuestListItemLayout secondGuestItem = ViewBindings.findChildViewById(rootView, id);
      if (secondGuestItem == null) {
        break missingId;
      }

      id = ViewIds.guestRow;
      LinearLayout guestRow = ViewBindings.findChildViewById(rootView, id);
      if (guestRow == null) {
        break missingId;
      }

      id = ViewIds.thirdGuestItem;
      GuestListItemLayout thirdGuestItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdGuestItem == null) {
        break missingId;
      }

      id = ViewIds.fourthGuestItem;
      GuestListItemLayout fourthGuestItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthGuestItem == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      DotsLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root itself is the animator. This cast runs only after all child lookups succeed, so a
      // wrong root type surfaces only once every child has been found.
      BetterViewAnimator animator = (BetterViewAnimator) rootView;

      return new GuestGridBinding((BetterViewAnimator) rootView, actionButton, contentLayout,
          errorCard, guestGrid, photoImage, firstGuestItem, secondGuestItem, guestRow,
          thirdGuestItem, fourthGuestItem, loadingView, titleText, subtitleText, animator);
    }
    // getResourceName turns the numeric ID into its resource name for the message. For example, an
    // absent title view is reported by the name of the titleText ID rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
