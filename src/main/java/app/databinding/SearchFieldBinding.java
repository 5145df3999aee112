/*
 * Abstract data binding base for a search field layout, holding its background, hint, input,
 * container, clear icon and underline views. It also has two public variables, item and
 * suggestions, which stay null until set. The static bind methods wrap an already inflated view
 * through ViewDataBinding for the searchField layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import filters.expanded.model.FilterExpandedGroup;
import filters.FiltersViewModel;
import app.resources.attrs.LayoutIds;

public abstract class SearchFieldBinding extends ViewDataBinding {
  public FilterExpandedGroup item;

  public FiltersViewModel suggestions;

  @NonNull
  public final View background;

  @NonNull
  public final TextView hint;

  @NonNull
  public final AppCompatAutoCompleteTextView searchInput;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final View underline;

  public SearchFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View background, TextView hint, AppCompatAutoCompleteTextView searchInput,
      ConstraintLayout container, ImageView clearIcon, View underline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.hint = hint;
    this.searchInput = searchInput;
    this.container = container;
    this.clearIcon = clearIcon;
    this.underline = underline;
  }

  /**
   * Uses the app-wide default DataBindingComponent, which is null unless one has been installed
   * with DataBindingUtil.
   */
  public static SearchFieldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchFieldBinding bind(@NonNull View view, @Nullable Object component) {
    // The generic bind resolves the binding for the searchField layout ID, and the cast assumes
    // that layout produces a SearchFieldBinding.
    return (SearchFieldBinding)ViewDataBinding.bind(component, view, LayoutIds.searchField);
  }
}
