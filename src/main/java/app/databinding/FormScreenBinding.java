/*
 * View-binding holder for a form screen rooted in a CoordinatorLayout, with an app bar and
 * toolbar, a scroll view, three FormInputView fields, a submit button and a loading view.
 * inflate() builds the form_screen layout and hands its root to bind(), which looks up eight
 * children in a fixed order and throws a NullPointerException naming the first missing id. The
 * root itself is only cast, not looked up, so the layout's top element must be a
 * CoordinatorLayout.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import net.wellavik.planner.ui.views.forminput.FormInputView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;
import app.resources.attrs.LayoutIds;
import app.resources.attrs.ViewIds;

public final class FormScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot(); this is the view inflate() adds to the parent.
   */
  public final CoordinatorLayout rootLayout;

  public final AppBarLayout appBar;

  public final FormInputView firstInput;

  public final NestedScrollView scrollView;

  public final CorporateLoadingView loadingView;

  public final FormInputView secondInput;

  public final MaterialButton submitButton;

  public final MaterialToolbar toolbar;

  public final FormInputView thirdInput;

  public FormScreenBinding(CoordinatorLayout rootLayout, AppBarLayout appBar,
      FormInputView firstInput, NestedScrollView scrollView,
      CorporateLoadingView loadingView, FormInputView secondInput,
      MaterialButton submitButton, MaterialToolbar toolbar,
      FormInputView thirdInput) {
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.firstInput = firstInput;
    this.scrollView = scrollView;
    this.loadingView = loadingView;
    this.secondInput = secondInput;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
    this.thirdInput = thirdInput;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; with
   * false, a null parent is passed straight to the inflater.
   */
  public static FormScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout's own root, which
    // bind() needs; passing true would return the parent instead, and the child lookups and the
    // CoordinatorLayout cast would run against the wrong view. The parent still lets the inflater
    // build layout params for the root.
    View root = inflater.inflate(LayoutIds.form_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind() throw after the view may already have been added to parent.
    return bind(root);
  }

  /**
   * The eight lookups run from appBar to thirdInput; with several views absent, only the earliest
   * in that order is reported.
   */
  public static FormScreenBinding bind(View rootView) {
    // Holds the id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.firstInput;
      FormInputView firstInput = (FormInputView) ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      CorporateLoadingView loadingView = (CorporateLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.secondInput;
      FormInputView secondInput = (FormInputView) ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ViewIds.submitButton;
      MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.thirdInput;
      FormInputView thirdInput = (FormInputView) ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      // The cast is the only check on the root; a non-CoordinatorLayout root throws
      // ClassCastException after all children were found.
      return new FormScreenBinding((CoordinatorLayout) rootView, appBar, firstInput, scrollView,
          loadingView, secondInput, submitButton, toolbar, thirdInput);
    }
    // Reached only by a break, so `id` names the lookup that returned null, for example
    // ViewIds.toolbar if only the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
