/*
 * View-binding holder for a detail screen whose root view is a BetterViewAnimator holding content,
 * error and loading states. bind() looks up eleven child views by id inside a labeled block; the
 * first lookup that returns null breaks out, and the id still held in `id` is turned into a
 * resource name for the NullPointerException message. Once every child is found, the root is cast
 * and the same object is stored twice, as rootView and viewAnimator. There is no inflate method,
 * so the caller inflates the layout and passes its root in.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;
import app.resources.attrs.ViewIds;

public final class DetailScreenBinding implements ViewBinding {
  /**
   * Same object as viewAnimator; both come from one cast of the root in bind().
   */
  public final BetterViewAnimator rootView;

  public final AppCompatButton actionButton;

  public final ConstraintLayout contentLayout;

  public final StateCardErrorLayout errorLayout;

  public final ImageButton closeButton;

  public final DotsLoadingView loadingView;

  public final MaterialCardView cardView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final TextView titleView;

  public final AppCompatAutoCompleteTextView searchInput;

  public final TextView footerView;

  /**
   * Kept alongside rootView so callers can reach the animator under its own name; replacing one
   * field's value in the constructor call without the other would make them diverge.
   */
  public final BetterViewAnimator viewAnimator;

  public DetailScreenBinding(BetterViewAnimator rootView,
      AppCompatButton actionButton, ConstraintLayout contentLayout,
      StateCardErrorLayout errorLayout, ImageButton closeButton,
      DotsLoadingView loadingView, MaterialCardView cardView,
      ProgressBar progressBar, RecyclerView recyclerView,
      TextView titleView, AppCompatAutoCompleteTextView searchInput,
      TextView footerView, BetterViewAnimator viewAnimator) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.closeButton = closeButton;
    this.loadingView = loadingView;
    this.cardView = cardView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.searchInput = searchInput;
    this.footerView = footerView;
    this.viewAnimator = viewAnimator;
  }

  @Override
  public BetterViewAnimator getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order written, so when several views are missing only the first one in this
   * sequence is named in the exception. The root must be a BetterViewAnimator, and the search runs
   * over its descendants.
   */
  public static DetailScreenBinding bind(View rootView) {
    // Holds the id being looked up, so a missing view can be reported by name.
    int id;
    // Every successful path returns from inside this block; falling out of it happens only through
    // a break, so the code after it always handles a missing view.
    missingId: {
      id = ViewIds.actionButton;
      AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.errorLayout;
      StateCardErrorLayout errorLayout = (StateCardErrorLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = ViewIds.closeButton;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      DotsLoadingView loadingView = (DotsLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.cardView;
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The RecyclerView is found under the itemsRecyclerView id, while the field it fills is
      // named recyclerView.
      id = ViewIds.itemsRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.searchInput;
      AppCompatAutoCompleteTextView searchInput = (AppCompatAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ViewIds.footerView;
      TextView footerView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The root cast happens only after all child lookups succeed, so a root of the wrong type
      // surfaces as ClassCastException rather than the missing-view NullPointerException.
      BetterViewAnimator viewAnimator = (BetterViewAnimator) rootView;
      return new DetailScreenBinding(viewAnimator, actionButton, contentLayout,
          errorLayout, closeButton, loadingView, cardView, progressBar, recyclerView, titleView,
          searchInput, footerView, viewAnimator);
    }
    // `id` still holds the value assigned just before the failed lookup; for example, if
    // searchInput is absent, the message names ViewIds.searchInput even though all earlier views
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
