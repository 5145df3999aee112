/*
 * Data binding for an expandable filter-group row that shows the group's title and subtitle, plus
 * a dotted line whose visibility follows the group's enabled state. setItem stores the
 * FilterExpandedGroup and requests a rebind. executeBindings reads the title and observes the
 * subtitle and enabled LiveData under local field ids 0 and 1; onFieldChange turns later changes
 * to either into dirty bits. The subtitle hint is shown only while the group is disabled and its
 * subtitle has text.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.card.MaterialCardView;

import app.resources.attrs.BR;
import app.resources.attrs.ViewIds;
import filters.expanded.model.FilterExpandedGroup;

public class OfferTitleBinding extends CardItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have IDs but no expressions. The numbers are their slots in the mapBindings
     * array, after root 0, text 1, hint 2 and dottedLine 3, as read by the constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 0x1 subtitle LiveData changed, 0x2 enabled LiveData changed, 0x4 group set, 0x8 full
     * invalidation. executeBindings adds higher bits only to its local copy.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    static {
        sViewsWithIds.put(ViewIds.leadingImage, 4);
        sViewsWithIds.put(ViewIds.offerCard, 5);
    }

    public OfferTitleBinding(@Nullable DataBindingComponent bindingComponent,
                             @NonNull View root) {
        // Six slots cover the root, the three bound views and the two views listed in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private boolean onChangeEnabled(MutableLiveData<Boolean> VMEnabled, int fieldId) {
        // LiveData change notifications arrive with BR._all, so only that id marks the row dirty.
        // Returning true tells the framework to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubtitle(MutableLiveData<String> VMSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids match the updateLiveDataRegistration calls in executeBindings: 0 is
        // the subtitle and 1 is the enabled flag. Both casts are unchecked.
        switch (localFieldId) {
            case 0 :
                return onChangeSubtitle((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeEnabled((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // BR.group is the only variable this layout accepts, and setItem is its setter.
        if (BR.group == variableId) {
            setItem((FilterExpandedGroup) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable FilterExpandedGroup Viewmodel) {
        this.viewModel = Viewmodel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.group);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        FilterExpandedGroup viewModel = this.viewModel;
        boolean hideSubtitle = true;
        Boolean enabledFallback = null;
        MutableLiveData<String> viewModelSubtitle = null;
        int subtitleVisibility = 0;
        String subtitle;
        boolean enabled;
        int leadingVisibility;
        String title;
        // Mask 0xf covers all four input bits, so this block runs whenever anything is dirty.
        if ((dirtyFlags & 0xfL) != 0L) {
            // Mask 0xd means subtitle changed, group set or invalidation. Only then is the
            // subtitle LiveData fetched and registered here, so a change to the enabled flag alone
            // (0x2) skips it.
            if ((dirtyFlags & 0xdL) != 0L) {
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getSubtitle();
                } else {
                    viewModelSubtitle = null;
                }
                updateLiveDataRegistration(0, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    subtitle = viewModelSubtitle.getValue();
                } else {
                    subtitle = null;
                }
            } else {
                viewModelSubtitle = null;
                subtitle = null;
            }
            // Mask 0xc means group set or invalidation. The title is a plain value with no
            // observer, so only those events can change it.
            title = (dirtyFlags & 0xcL) != 0L && viewModel != null ? viewModel.getTitle() : null;
            LiveData viewModelEnabled;
            // The enabled flag is read and registered whenever anything is dirty, because both the
            // dotted line and the hint's visibility depend on it.
            if (viewModel != null) {
                viewModelEnabled = viewModel.isEnabled();
            } else {
                viewModelEnabled = null;
            }
            updateLiveDataRegistration(1, viewModelEnabled);
            // safeUnbox turns a null Boolean into false, so a null group or an unset LiveData
            // counts as disabled.
            enabled = ViewDataBinding.safeUnbox(viewModelEnabled != null ? (Boolean) viewModelEnabled.getValue() : enabledFallback);
            if ((dirtyFlags & 0xeL) != 0L) {
                dirtyFlags |= enabled ? 32L : 16L;
            }
            // A disabled group sets 0x100, which tells the block below to check the subtitle text.
            if ((dirtyFlags & 0xfL) != 0L) {
                if (enabled) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                // Example: enabled true gives INVISIBLE, so the line keeps its space but is
                // hidden; enabled false gives VISIBLE.
                leadingVisibility = enabled ? View.INVISIBLE : View.VISIBLE;
            } else {
                leadingVisibility = 0;
            }
        } else {
            enabled = false;
            leadingVisibility = 0;
            title = null;
            subtitle = null;
        }
        // Flag 0x100 is set when the group is not enabled; the subtitle is then checked for text
        boolean subtitleEmpty;
        // Example: dirtyFlags 0x2 with enabled now false skipped the subtitle read above, so the
        // subtitle is fetched and registered here. The hint's text is not reset (no 0xd bit), but
        // its visibility still is.
        if ((dirtyFlags & 0x100L) != 0L) {
            LiveData subtitleData = viewModel != null ? viewModel.getSubtitle() : viewModelSubtitle;
            updateLiveDataRegistration(0, subtitleData);
            if (subtitleData != null) {
                subtitle = (String) subtitleData.getValue();
            }
            subtitleEmpty = TextUtils.isEmpty(subtitle);
        } else {
            subtitleEmpty = false;
        }
        long subtitleFlags = dirtyFlags & 0xfL;
        // hideSubtitle starts true, so an enabled group always hides the hint, while a disabled
        // group hides it only when the subtitle is null or empty. Examples: disabled with "abc"
        // gives VISIBLE, disabled with "" gives GONE, and enabled gives GONE.
        if (subtitleFlags != 0L) {
            if (!enabled) {
                hideSubtitle = subtitleEmpty;
            }
            if (subtitleFlags != 0L) {
                dirtyFlags |= hideSubtitle ? 128L : 64L;
            }
            if (hideSubtitle) {
                subtitleVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            // Mask 0xe means enabled changed, group set or invalidation.
            this.dottedLine.setVisibility(leadingVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            TextViewBindingAdapter.setText(this.hint, subtitle);
        }
        if ((dirtyFlags & 0xfL) != 0L) {
            // The hint's visibility is applied for any dirty bit, because it depends on both the
            // enabled flag and the subtitle.
            this.hint.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            TextViewBindingAdapter.setText(this.text, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Passes 2 observed LiveData fields to the superclass along with the mapped views, in the
     * order dottedLine, hint, text, card and leading image. Tags are then cleared, and
     * invalidateAll makes the first executeBindings update every view.
     */
    public OfferTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
              , (View) bindings[3]
              , (TextView) bindings[2]
              , (TextView) bindings[1]
              , (MaterialCardView) bindings[5]
              , (ImageView) bindings[4]
        );
        this.dottedLine.setTag(null);
        this.hint.setTag(null);
        this.text.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
