/*
 * Data-binding implementation of an input field layout that shows a FilterExpandedGroup: its title
 * goes to the hint, its text live data is bound both ways to the auto-complete input, and its
 * enabled live data drives the underline's visibility. dirtyFlags records pending work: 0x1 text
 * value changed, 0x2 enabled value changed, 0x4 view model replaced, 0x10 full invalidation.
 * Setters and live-data callbacks set bits and request a rebind; executeBindings() takes and
 * clears the mask under the lock, then refreshes only the views whose mask overlaps it. The two
 * live data sit in local slots 0 and 1, which onFieldChange() maps back to bits.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import filters.expanded.model.FilterExpandedGroup;
import filters.FiltersViewModel;
import app.resources.attrs.BR;
import app.resources.attrs.ViewIds;

public class InputFieldBinding extends SearchFieldBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have ids but no binding expressions, each mapped to its index in the array
     * mapBindings() returns: clearIcon at 4, container at 5, divider at 6, matching the casts in
     * the second constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.clearIcon, 4);
        sViewsWithIds.put(ViewIds.container, 5);
        sViewsWithIds.put(ViewIds.divider, 6);
    }

    public final ConstraintLayout container2;

    // Writes the typed text back into the view model's text live data.
    public InverseBindingListener inputCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The typed text is dropped when item or its text live data is null, so edits made
            // before a view model is set never reach any model.
            String callbackArg0 = TextViewBindingAdapter.getTextString(InputFieldBinding.this.searchInput);

            FilterExpandedGroup filterExpandedGroup = item;
            if (filterExpandedGroup != null) {
                MutableLiveData<String> textLiveData = filterExpandedGroup.getTextLiveData();
                if (textLiveData != null) {
                    textLiveData.setValue(callbackArg0);
                }
            }
        }
    };

    /**
     * All bits set until the constructor's invalidateAll() call replaces them with 0x10.
     */
    public long dirtyFlags = -1L;

    public InputFieldBinding(DataBindingComponent bindingComponent, View root) {
        // Asks for seven slots, indices 0 through 6; index 0 is the root container and 1 to 3 are
        // the bound views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public InputFieldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 reserves the two local observation slots used by
        // updateLiveDataRegistration() and onFieldChange().
        super(bindingComponent, root, 2
                , (View) bindings[6]
                , (TextView) bindings[1]
                , (AppCompatAutoCompleteTextView) bindings[2]
                , (ConstraintLayout) bindings[5]
                , (ImageView) bindings[4]
                , (View) bindings[3]
        );
        // Clears the layout tags that mapBindings() used to locate these views, so the views no
        // longer carry them.
        this.hint.setTag(null);
        this.searchInput.setTag(null);
        this.container2 = (ConstraintLayout) bindings[0];
        this.container2.setTag(null);
        this.underline.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings() sees 0x10 and refreshes every view and installs
        // the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10 falls inside every mask in executeBindings() (0x17,
            // 0x15, 0x14, 0x16 and 0x10 alone), so any earlier partial bits are already covered.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x10 on its own, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any other id so the runtime knows the variable does not belong to this
        // layout.
        if (BR.viewModel == variableId) {
            setViewModel((FilterExpandedGroup) variable);
        } else if (BR.callback == variableId) {
            // The callback variable is typed FiltersViewModel; passing another type throws
            // ClassCastException here.
            setCallback((FiltersViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(FilterExpandedGroup ViewModel) {
        // Stores into the inherited item field, which both executeBindings() and inputCallback
        // read.
        this.item = ViewModel;
        synchronized (this) {
            // 0x4 falls inside the 0x15, 0x14 and 0x16 masks, so a new view model re-reads title,
            // text and enabled state and re-registers both live data, but does not reinstall the
            // text watcher (0x10 only).
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setCallback(FiltersViewModel Callback) {
        // Sets no dirty bit and requests no rebind, and executeBindings() here never reads
        // suggestions, so setting it changes no view.
        this.suggestions = Callback;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 1 match the updateLiveDataRegistration calls in executeBindings(): 0 for the text live data, 1 for the enabled live
        // data. Other slots return false.
        switch (localFieldId) {
            case 0:
                // The casts rely on slot 0 only ever being registered with the text live data and
                // slot 1 with the enabled live data.
                return onTextChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    public final boolean onTextChanged(MutableLiveData<String> LiveData, int fieldId) {
        // Only a whole-value change (BR._all) marks the text dirty; returning true tells the
        // runtime to schedule executeBindings().
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onEnabledChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        // Sets 0x2, which only the 0x16 mask reads, so an enabled change touches the underline and
        // nothing else.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the shared mask under the lock, so changes arriving during the rebind
        // set fresh bits and trigger another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String textLiveDataGetValue = null;
        int viewModelEnabledLiveDataGetValueViewINVISIBLEViewVISIBLE = 0;
        String viewModelGetTitle = null;
        boolean safeUnboxViewModelEnabledLiveDataGetValue = false;
        FilterExpandedGroup viewModel = item;
        Boolean viewModelEnabledLiveDataGetValue = null;
        LiveData viewModelEnabledLiveData = null;
        LiveData viewModelTextLiveData = null;

        // 0x17 is the union of 0x1, 0x2, 0x4 and 0x10; with none of them set, every value below
        // stays at its default.
        if ((dirtyFlags & 0x17L) != 0) {


            // Runs for a text change, a new view model or full invalidation; an enabled-only
            // change (0x2) skips it and leaves the text registration alone.
            if ((dirtyFlags & 0x15L) != 0) {
                    // read viewModel != null ? viewModel.getTextLiveData() : null
                    viewModelTextLiveData = (viewModel != null) ? viewModel.getTextLiveData() : null;
                    // Points slot 0 at the current live data even when it is null, so swapping
                    // view models moves the observation off the old live data.
                    updateLiveDataRegistration(0, viewModelTextLiveData);
                if (viewModelTextLiveData != null) {
                    // read viewModel.getTextLiveData().getValue()
                    textLiveDataGetValue = (String) viewModelTextLiveData.getValue();
                }
            }
            // The title is not observed, so it is re-read only on a new view model or full
            // invalidation (0x14), never when a live data fires.
            if ((dirtyFlags & 0x14L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTitle()
                    viewModelGetTitle = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {


                    // read viewModel != null ? viewModel.getEnabledLiveData() : null
                    viewModelEnabledLiveData = (viewModel != null) ? viewModel.getEnabledLiveData() : null;
                    // Same re-registration for slot 1, so a view model swap stops updates from the
                    // old enabled live data.
                    updateLiveDataRegistration(1, viewModelEnabledLiveData);


                if (viewModelEnabledLiveData != null) {
                    // read viewModel.getEnabledLiveData().getValue()
                    viewModelEnabledLiveDataGetValue = (Boolean) viewModelEnabledLiveData.getValue();
                }

                // A null Boolean, from a missing live data or one with no value, unboxes to false,
                // so the underline then shows as VISIBLE.
                safeUnboxViewModelEnabledLiveDataGetValue = ViewDataBinding.safeUnbox(viewModelEnabledLiveDataGetValue);
                if((dirtyFlags & 0x16L) != 0) {
                    if(safeUnboxViewModelEnabledLiveDataGetValue) {
                            // These bits are set on the local copy only and are not read again in
                            // this method.
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // enabled ? View.INVISIBLE : View.VISIBLE
                    viewModelEnabledLiveDataGetValueViewINVISIBLEViewVISIBLE = (safeUnboxViewModelEnabledLiveDataGetValue) ? View.INVISIBLE : View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // A null view model leaves viewModelGetTitle null, so the hint is set to null text.
            TextViewBindingAdapter.setText(this.hint, viewModelGetTitle);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Uses the binding adapter, which skips the write when the text already matches, so
            // text echoed back after the user types does not reset the input.
            TextViewBindingAdapter.setText(this.searchInput, textLiveDataGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Installed only on full invalidation; each edit then calls inputCallback, which
            // writes the text live data, which sets 0x1 through onTextChanged() and rebinds the
            // text.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, inputCallback);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Example: enabled true hides the underline with INVISIBLE, keeping its space; false
            // or null shows it.
            this.underline.setVisibility(viewModelEnabledLiveDataGetValueViewINVISIBLEViewVISIBLE);
        }
    }
}
