/*
 * Abstract data binding for a search layout: an anchor view, an autocomplete input, a suggestion
 * list, a text view, the container and a clear button, each stored once by the constructor. It
 * holds a nullable FiltersViewModel and requires subclasses to supply setViewModel, through which
 * the model is delivered.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import filters.FiltersViewModel;

public abstract class AbstractSearchBinding extends ViewDataBinding {

    @Nullable
    public FiltersViewModel viewModel;

    public final View anchorView;
    public final AppCompatAutoCompleteTextView searchInput;
    public final RecyclerView suggestionList;
    public final TextView emptyText2;
    public final LinearLayout searchContainer;
    public final ImageView clearButton;

    public AbstractSearchBinding(Object bindingComponent, View root, int localFieldCount, View anchorView, AppCompatAutoCompleteTextView searchInput, RecyclerView suggestionList, TextView emptyText2, LinearLayout searchContainer, ImageView clearButton) {
        super(bindingComponent, root, localFieldCount);
        this.anchorView = anchorView;
        this.searchInput = searchInput;
        this.suggestionList = suggestionList;
        this.emptyText2 = emptyText2;
        this.searchContainer = searchContainer;
        this.clearButton = clearButton;
    }

    /**
     * SearchResultsBinding implements this by storing the model, marking its dirty bit and
     * requesting a rebind; null is accepted.
     */
    public abstract void setViewModel(@Nullable FiltersViewModel viewModel);
}
