/*
 * View binding for an error and loading state card whose root is a BetterViewAnimator. bind()
 * looks up each required child by id in a fixed order. It either builds the binding or throws a
 * NullPointerException naming the first view not found. The constructor only stores the
 * references, and the root is stored twice: as rootView, which getRoot() returns, and as animator.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator;
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout;
import net.wellavik.planner.ui.views.loading.DotsLoadingView;

import app.resources.attrs.ViewIds;

/**
 * Instances come either from bind(View) or directly from the constructor, which checks nothing.
 */
public final class ErrorStateBinding implements ViewBinding {
  @NonNull
  public final BetterViewAnimator rootView;

  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final StateCardErrorLayout errorLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final DotsLoadingView loadingView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * Same object as rootView; bind() passes the cast root for both.
   */
  @NonNull
  public final BetterViewAnimator animator;

  public ErrorStateBinding(@NonNull BetterViewAnimator rootView, @NonNull AppCompatButton retryButton,
      @NonNull ConstraintLayout contentLayout, @NonNull StateCardErrorLayout errorLayout,
      @NonNull ImageView iconView, @NonNull DotsLoadingView loadingView,
      @NonNull TextView titleText, @NonNull TextView messageText,
      @NonNull BetterViewAnimator animator) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.iconView = iconView;
    this.loadingView = loadingView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.animator = animator;
  }

  @Override
  @NonNull
  public BetterViewAnimator getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorStateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of the labelled block while id still holds the id being
    // searched for. Success returns from inside the block, so the throw below runs only on
    // failure.
    missingId: {
      id = ViewIds.retryButton;
      // ViewBindings.findChildViewById searches the root's descendants, not the root view itself.
      AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.errorLayout;
      StateCardErrorLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = ViewIds.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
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

      id = ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is not looked up; a root of another type fails here with a ClassCastException
      // rather than the missing-view error.
      BetterViewAnimator animator = (BetterViewAnimator) rootView;

      return new ErrorStateBinding((BetterViewAnimator) rootView, retryButton, contentLayout,
          errorLayout, iconView, loadingView, titleText, messageText, animator);
    }
    // Turns the numeric id into its full resource name for the message; an id with no resource
    // name makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
