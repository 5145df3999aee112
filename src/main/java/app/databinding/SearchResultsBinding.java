/*
 * Data binding for a vendor search bar that connects a FiltersViewModel's error, loading and
 * clear-input LiveData to an autocomplete input, a progress bar, an error text and a clear
 * container. Setting the model, or a change in one of those LiveData, sets a dirty bit and
 * requests a rebind. executeBindings() takes and clears the bits under the lock, re-registers only
 * the LiveData the bits cover, and writes only the views those bits affect. In the other
 * direction, searchCallback copies the typed text into the clear-input LiveData, and the text and
 * click callbacks forward to the model's search, reset and clear handlers.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.generated.callback.ClickCallback;
import app.databinding.generated.callback.TextChangedCallback;
import filters.FiltersViewModel;
import app.resources.attrs.BR;
import app.resources.attrs.ViewIds;

/**
 * Dirty bits: 0x1 is the error LiveData (local field 0), 0x2 the loading LiveData (field 1), 0x4
 * the clear-input text (field 2), 0x8 the view model and 0x10 a full rebind. Bits from 0x20 up are
 * set only inside executeBindings() to record which way a boolean went.
 */
public class SearchResultsBinding extends AbstractSearchBinding implements TextChangedCallback.TextChangedCallbackListener, ClickCallback.ClickCallbackListener {


    /**
     * Created in the constructor with source id 2; its text changes arrive in onTextChanged.
     */
    @Nullable
    public final TextViewBindingAdapter.OnTextChanged textWatcher;
    /**
     * Click callback with source id 1, attached to clearButton and routed to
     * _internalCallbackOnClick.
     */
    @Nullable
    public final View.OnClickListener clickListener;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the three views that have ids to bindings slots 6 to 8; slots 0 to 5 are the other
     * views the constructor reads.
     */
    public static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        viewIdsMap.put(ViewIds.messageText, 6);
        viewIdsMap.put(ViewIds.anchorView, 7);
        viewIdsMap.put(ViewIds.suggestionList, 8);
    }

    /**
     * Created lazily the first time a non-null model is bound, and reused afterwards.
     */
    public ViewModelClickListener clickHandler;
    /**
     * -1 marks everything dirty until invalidateAll() narrows it to 0x10.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final RelativeLayout clearContainer;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView errorText;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask executeBindings() tests, and it is the only bit that wires the input
            // callbacks and the clear button.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the updateLiveDataRegistration(...) calls in executeBindings(). Only a whole-value change (BR._all) marks a bit;
        // any other field id returns false and nothing is rebound.
        switch (localFieldId) {
            case 0:
                return onChangeIsLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeIsEmpty((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeQuery((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((FiltersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FiltersViewModel Viewmodel) {
        this.viewModel = Viewmodel;
        synchronized (this) {
            // 0x8 makes the next pass fetch all three LiveData from the new model and register
            // them in place of the old model's; with a null model they are registered as null.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Reached from case 1 of onFieldChange, so it marks 0x2, the loading bit.
     */
    public final boolean onChangeIsEmpty(MutableLiveData<Boolean> IsEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Reached from case 0 of onFieldChange, so it marks 0x1, the error bit.
     */
    public final boolean onChangeIsLoading(MutableLiveData<Boolean> IsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Reached from case 2, so it marks 0x4 when the clear-input text changes, including writes
     * made by searchCallback.
     */
    public final boolean onChangeQuery(MutableLiveData<String> Query, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onTextChanged(int sourceId, CharSequence s, int start, int before, int count) {
        // localize variables for thread safety
        FiltersViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Hands the model the input view rather than the changed CharSequence.
            viewModel.onVendorSearchTextChanged(searchInput);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        FiltersViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Clicks on clearButton arrive here through clickListener; with no model the click is
            // ignored.
            viewModel.resetState();
        }
    }

    @Override
    public void executeBindings() {
        // Taking and zeroing the flags in one locked step means a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        FiltersViewModel viewModel = this.viewModel;
        ViewModelClickListener viewModelOnClickListener;
        int errorTextVisibility;
        boolean vendorsLoading;
        int progressBarVisibility;
        LiveData<String> viewModelClearInputLiveData;
        String viewModelClearInputLiveDataValue;

        // 0x1f covers every bit set from outside; with none of them set, each computed value keeps
        // its default and no view is touched below.
        if ((dirtyFlags & 0x1fL) != 0) {
            // The clear container's listener changes only with the model or a full rebind; a null
            // model yields a null listener, which removes the click handler.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                ViewModelClickListener handler = this.clickHandler;
                if (handler == null) {
                    handler = new ViewModelClickListener();
                    this.clickHandler = handler;
                }
                viewModelOnClickListener = handler.withViewModel(viewModel);
            } else {
                viewModelOnClickListener = null;
            }
            // The error text depends on the error LiveData, the model or a full rebind. A null
            // LiveData or null value unboxes to false, so the error text goes INVISIBLE.
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> viewModelVendorsErrorLiveData;
                if (viewModel != null) {
                    viewModelVendorsErrorLiveData = viewModel.getVendorsErrorLiveData();
                } else {
                    viewModelVendorsErrorLiveData = null;
                }
                updateLiveDataRegistration(0, viewModelVendorsErrorLiveData);
                boolean vendorsError = ViewDataBinding.safeUnbox(viewModelVendorsErrorLiveData != null ? viewModelVendorsErrorLiveData.getValue() : null);
                dirtyFlags |= vendorsError ? 0x400L : 0x200L;
                errorTextVisibility = vendorsError ? View.VISIBLE : View.INVISIBLE;
            } else {
                errorTextVisibility = 0;
            }
            // Loading is read on loading, clear-input, model and full-rebind changes, because the
            // clear container's visibility below depends on it as well as the progress bar.
            if ((dirtyFlags & 0x1eL) != 0) {
                LiveData<Boolean> viewModelVendorsLoadingLiveData;
                if (viewModel != null) {
                    viewModelVendorsLoadingLiveData = viewModel.getVendorsLoadingLiveData();
                } else {
                    viewModelVendorsLoadingLiveData = null;
                }
                updateLiveDataRegistration(1, viewModelVendorsLoadingLiveData);
                vendorsLoading = ViewDataBinding.safeUnbox(viewModelVendorsLoadingLiveData != null ? viewModelVendorsLoadingLiveData.getValue() : null);
                // 0x20 (not loading) is what lets the clear-input text be read further down; 0x40
                // skips that read.
                dirtyFlags |= vendorsLoading ? 0x40L : 0x20L;
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= vendorsLoading ? 0x1000L : 0x800L;
                }
                // Example: with the model just set, loading false gives INVISIBLE and loading true
                // gives VISIBLE. When only 0x4 is set, a value is computed here but the progress
                // bar is not updated, since it is written only under 0x1a.
                progressBarVisibility = (dirtyFlags & 0x1aL) != 0 && !vendorsLoading ? View.INVISIBLE : View.VISIBLE;
            } else {
                progressBarVisibility = 0;
                vendorsLoading = false;
            }
            // The text fetched here feeds setText and the field 2 registration.
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    viewModelClearInputLiveData = viewModel.getClearInputLiveData();
                } else {
                    viewModelClearInputLiveData = null;
                }
                updateLiveDataRegistration(2, viewModelClearInputLiveData);
                if (viewModelClearInputLiveData != null) {
                    viewModelClearInputLiveDataValue = viewModelClearInputLiveData.getValue();
                } else {
                    viewModelClearInputLiveDataValue = null;
                }
            } else {
                viewModelClearInputLiveData = null;
                viewModelClearInputLiveDataValue = null;
            }
        } else {
            viewModelOnClickListener = null;
            viewModelClearInputLiveData = null;
            viewModelClearInputLiveDataValue = null;
            errorTextVisibility = 0;
            progressBarVisibility = 0;
            vendorsLoading = false;
        }
        // the input text is only read while nothing is loading
        boolean inputEmpty;
        // When only the loading bit changed, the 0x1c block was skipped and the LiveData is still
        // null, so it is fetched and registered here.
        if ((dirtyFlags & 0x20L) != 0) {
            if (viewModel != null) {
                viewModelClearInputLiveData = viewModel.getClearInputLiveData();
            }
            updateLiveDataRegistration(2, viewModelClearInputLiveData);
            if (viewModelClearInputLiveData != null) {
                viewModelClearInputLiveDataValue = viewModelClearInputLiveData.getValue();
            }
            // null and the empty string both count as empty.
            inputEmpty = TextUtils.isEmpty(viewModelClearInputLiveDataValue);
        } else {
            inputEmpty = false;
        }
        int clearContainerVisibility;
        if ((dirtyFlags & 0x1eL) != 0) {
            if (vendorsLoading) {
                // Loading overrides the text. Example: loading with text "abc" hides the clear
                // container; not loading with "abc" shows it, and not loading with "" hides it.
                inputEmpty = true;
            }
            dirtyFlags |= inputEmpty ? 0x100L : 0x80L;
            clearContainerVisibility = inputEmpty ? View.INVISIBLE : View.VISIBLE;
        } else {
            clearContainerVisibility = 0;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The binding adapter skips the write when the text already matches, so the write-back
            // from searchCallback does not loop.
            TextViewBindingAdapter.setText(this.searchInput, viewModelClearInputLiveDataValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Runs only on a 0x10 pass, so the callbacks are handed over once per invalidateAll() rather than
            // on every change.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, this.textWatcher, null, this.searchCallback);
            this.clearButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.clearContainer.setOnClickListener(viewModelOnClickListener);
        }
        // Each visibility write is guarded by the same mask that computed its value, so a view is
        // never set from the default 0 left by a skipped branch.
        if ((dirtyFlags & 0x1eL) != 0) {
            this.clearContainer.setVisibility(clearContainerVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.errorText.setVisibility(errorTextVisibility);
        }
    }
    /**
     * A single instance serves successive view models. onClick relies on executeBindings() attaching it only
     * after withViewModel got a non-null model.
     */
    public static class ViewModelClickListener implements View.OnClickListener {
        public FiltersViewModel viewModel;

        /**
         * Replaces the model on the shared instance and returns null for a null model, so the
         * caller attaches no listener.
         */
        public ViewModelClickListener withViewModel(FiltersViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {

            // Passes the clicked view to the model's clear handler.
            this.viewModel.onClearInput(arg0);
        }
    }

    public SearchResultsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, one for each view the second constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdsMap));
    }

    public SearchResultsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed fields, matching onFieldChange's cases 0–2 and the updateLiveDataRegistration(0..2) calls in executeBindings().
        super(bindingComponent, root
    , 3
    , (View) bindings[7]
    , (AppCompatAutoCompleteTextView) bindings[2]
    , (RecyclerView) bindings[8]
    , (TextView) bindings[6]
    , (LinearLayout) bindings[0]
    , (ImageView) bindings[1]
        );


        // Clears the tags of the views taken from slots 0 to 5; the three views mapped by id in
        // slots 6 to 8 are left as they are.
        this.searchInput.setTag(null);

        this.clearContainer = (RelativeLayout) bindings[3];
        this.clearContainer.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.errorText = (TextView) bindings[5];
        this.errorText.setTag(null);
        this.searchContainer.setTag(null);
        this.clearButton.setTag(null);

        // Tags the root with this binding so it can be found from the view later.
        setRootTag(root);
        // Both are created before invalidateAll(), so they exist before the 0x10 pass that hands them to the
        // views.
        this.textWatcher = new TextChangedCallback(this, 2);

        this.clickListener = new ClickCallback(this, 1);

        // Sets only 0x10, so the first pass registers all three LiveData and attaches the
        // callbacks.
        invalidateAll();
    }

    // writes the search input text back into the view model
    public InverseBindingListener searchCallback = new InverseBindingListener(){
        @Override
        public void onChange() {

                String textString = TextViewBindingAdapter.getTextString(searchInput);
                FiltersViewModel viewModel = SearchResultsBinding.this.viewModel;
                if (viewModel != null) {
                    MutableLiveData<String> viewModelClearInputLiveData = viewModel.getClearInputLiveData();
                    if (viewModelClearInputLiveData != null) {
                        // setValue has to run on the main thread; when observed, the new value
                        // comes back to this binding as a field 2 change.
                        viewModelClearInputLiveData.setValue(textString);
                    }
                }
        }
    };
}
