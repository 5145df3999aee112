/*
 * Binds a rounded card layout to a HomeScreenViewModel: it shows the state's name, title,
 * subtitle, count colour and loading flag, and routes two clicks back to the view model. Each
 * observed LiveData, and the viewModel variable, owns one bit of mDirtyFlags. Change callbacks and
 * setViewModel set bits under a lock. executeBindings takes and clears the bits in one step, then
 * rereads only the LiveData whose bits, or the viewModel and full-refresh bits, are set.
 * mapBindings locates the views once into a seven-slot array; the constructor then clears their
 * tags, installs click callbacks and requests a full first rebind.
 */
package app.databinding;

import app.ui.views.ActionBindingAdapter;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.views.ViewVisibility;
import app.databinding.generated.callback.ClickCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import app.homescreen2.HomeScreenViewModel;
import app.homescreen2.HomeViewModel;
import app.listupdate.MutableStateLiveData;
import app.resources.attrs.BR;
import app.resources.attrs.ViewIds;

public class RoundedCardBinding extends RoundedRecyclerBinding implements ClickCallback.ClickCallbackListener {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    /**
     * Views found by ID go to slots 5 and 6, and mapBindings fills slots 0 to 4 from the other
     * views. Every index must match the casts in the array constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.relativeContainer, 5);
        sViewsWithIds.put(ViewIds.recyclerView, 6);
    }
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout mboundView0;
    /**
     * Bit meanings: 0x1 name, 0x2 subtitle, 0x4 state flag, 0x8 enabled, 0x10 title, 0x20 count
     * (these match LiveData slots 0 to 5), 0x40 viewModel variable and 0x80 full refresh. 0x100
     * and 0x200 appear only inside executeBindings. The initial -1 is replaced by invalidateAll in
     * the constructor.
     */
    public long mDirtyFlags = -1L;
    /**
     * Both listeners are ClickCallback instances. Their ids (1 for the icon, 2 for the image)
     * select the branch in _internalCallbackOnClick.
     */
    public final View.OnClickListener iconClickListener;
    public final View.OnClickListener imageClickListener;

    public RoundedCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public RoundedCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are six observable field slots, one per LiveData handled in onFieldChange. The
        // base class receives image, container, recycler and label from slots 2, 5, 6 and 4.
        super(bindingComponent, root, 6
            , (RoundedImageView) bindings[2]
            , (RelativeLayout) bindings[5]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[4]
            );
        // Clears the tag each mapped view carried, so the views hold no binding marker after
        // construction.
        this.image.setTag((Object)null);
        this.actionIcon = (ImageView) bindings[1];
        this.actionIcon.setTag((Object)null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag((Object)null);
        this.label.setTag((Object)null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object)null);
        // Stores this binding on the root view so it can be recovered from the view later.
        this.setRootTag(root);
        // listeners
        this.iconClickListener = new ClickCallback(this, 1);
        this.imageClickListener = new ClickCallback(this, 2);
        // Sets only the 0x80 bit, which every mask in executeBindings includes. The first pass
        // therefore reads all LiveData and also installs the click listeners.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int callbackId, View view) {
        switch(callbackId) {
            case 1: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.hideLoading();
                }
                break;
            }
            // The image click reads the category's current value at click time. Category is not
            // one of the observed LiveData, so its changes never cause a rebind, and a null value
            // is passed on as null.
            case 2: {
                HomeScreenViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    HomeViewModel viewModelState = viewModel.getState();
                    if (viewModelState != null) {
                        LiveData<String> viewModelStateCategory = viewModelState.getCategory();
                        if (viewModelStateCategory != null) {
                            viewModel.onLinkClicked(viewModelStateCategory.getValue());
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them, because the 0x80 bit alone
                // stands for everything: each mask in executeBindings contains it.
                mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return false
                || (mDirtyFlags != 0);
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateLiveDataRegistration calls in executeBindings. An unknown slot
        // returns false and marks nothing.
        switch (localFieldId) {
        case 0 :
            return onChangeName((MutableLiveData<java.lang.String>) object, fieldId);
        case 1 :
            return onChangeSubtitle((MutableLiveData<java.lang.String>) object, fieldId);
        case 2 :
            return onChangeStateFlag((MutableStateLiveData<java.lang.Boolean>) object, fieldId);
        case 3 :
            return onChangeEnabled((MutableLiveData<java.lang.Boolean>) object, fieldId);
        case 4 :
            return onChangeTitle((MutableLiveData<java.lang.String>) object, fieldId);
        case 5 :
            return onChangeCount((MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeName(MutableLiveData<java.lang.String> ViewModelNameState, int fieldId) {
        // Only a whole-object change (BR.all) marks the bit, and a true result tells the base
        // class that a rebind is needed. The handlers below follow the same pattern, each with its
        // own bit.
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(MutableLiveData<java.lang.String> ViewModelSubtitleState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateFlag(MutableStateLiveData<java.lang.Boolean> ViewModelIsLoadingStateLiveData, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(MutableLiveData<java.lang.Boolean> ViewModelEnabledState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(MutableLiveData<java.lang.String> ViewModelTitleState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(MutableLiveData<java.lang.Integer> StateCount, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id leaves the binding unchanged and
        // returns false.
        if (BR.viewModel == variableId) {
            setViewModel((HomeScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HomeScreenViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is in every mask except the 0x80-only listener check. A new view model
            // therefore rereads all state but does not reinstall the click listeners.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears under the lock. A notification arriving during the pass sets
            // new bits that survive for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeScreenViewModel viewModel = this.viewModel;
        HomeViewModel viewModelState;
        java.lang.String viewModelStateSubtitleValue;
        java.lang.Integer viewModelStateCountValue;
        boolean viewModelStateNotEnabled;
        java.lang.String viewModelStateNameValue;
        boolean viewModelStateFlagValue;
        // 0xff covers all eight externally set bits. When none is set, every derived value falls
        // to null or false in the final else.
        if ((dirtyFlags & 0xffL) != 0) {
            if (viewModel != null) {
                viewModelState = viewModel.getState();
            } else {
                viewModelState = null;
            }
            // 0xc1 is the name bit plus the viewModel and full-refresh bits. Registering the
            // current LiveData in slot 0 replaces any earlier registration in that slot, so
            // swapping view models moves observation to the new state.
            if ((dirtyFlags & 0xc1L) != 0) {
                LiveData<java.lang.String> viewModelStateName;
                if (viewModelState != null) {
                    viewModelStateName = viewModelState.getName();
                } else {
                    viewModelStateName = null;
                }
                updateLiveDataRegistration(0, viewModelStateName);
                if (viewModelStateName != null) {
                    viewModelStateNameValue = viewModelStateName.getValue();
                } else {
                    viewModelStateNameValue = null;
                }
            } else {
                viewModelStateNameValue = null;
            }
            // Subtitle and count share the 0xe2 mask because bindAction takes both, so a change to
            // either rereads both.
            if ((dirtyFlags & 0xe2L) != 0) {
                LiveData<java.lang.String> viewModelStateSubtitle;
                LiveData<java.lang.Integer> viewModelStateCount;
                if (viewModelState != null) {
                    viewModelStateSubtitle = viewModelState.getSubtitle();
                    viewModelStateCount = viewModelState.getCount();
                } else {
                    viewModelStateSubtitle = null;
                    viewModelStateCount = null;
                }
                updateLiveDataRegistration(1, viewModelStateSubtitle);
                updateLiveDataRegistration(5, viewModelStateCount);
                viewModelStateSubtitleValue = viewModelStateSubtitle != null ? viewModelStateSubtitle.getValue() : null;
                if (viewModelStateCount != null) {
                    viewModelStateCountValue = viewModelStateCount.getValue();
                } else {
                    viewModelStateCountValue = null;
                }
            } else {
                viewModelStateSubtitleValue = null;
                viewModelStateCountValue = null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData<java.lang.Boolean> viewModelStateFlag;
                if (viewModelState != null) {
                    viewModelStateFlag = viewModelState.getStateFlag();
                } else {
                    viewModelStateFlag = null;
                }
                updateLiveDataRegistration(2, viewModelStateFlag);
                // safeUnbox maps a null Boolean to false, so an absent LiveData or unset value
                // passes false to setHidden.
                viewModelStateFlagValue = safeUnbox(viewModelStateFlag != null ? viewModelStateFlag.getValue() : null);
            } else {
                viewModelStateFlagValue = false;
            }
            long enabledFlags = dirtyFlags & 0xd8L;
            if (enabledFlags != 0) {
                LiveData<java.lang.Boolean> viewModelStateEnabled;
                if (viewModelState != null) {
                    viewModelStateEnabled = viewModelState.getEnabled();
                } else {
                    viewModelStateEnabled = null;
                }
                updateLiveDataRegistration(3, viewModelStateEnabled);
                // Example: if enabled holds null, safeUnbox gives false, so
                // viewModelStateNotEnabled becomes true and the 0x200 branch below reads the
                // title. If enabled holds true, the title LiveData is neither read nor
                // re-registered in this pass.
                viewModelStateNotEnabled = !safeUnbox(viewModelStateEnabled != null ? viewModelStateEnabled.getValue() : null);
                if (enabledFlags != 0) {
                    // 0x200: the title has to be read, 0x100: an empty text is shown instead
                    if (viewModelStateNotEnabled) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            } else {
                viewModelStateNotEnabled = false;
            }
        } else {
            viewModelState = null;
            viewModelStateSubtitleValue = null;
            viewModelStateNameValue = null;
            viewModelStateCountValue = null;
            viewModelStateFlagValue = false;
            viewModelStateNotEnabled = false;
        }
        java.lang.String viewModelStateTitleValue;
        // The 0x200 bit is set only by the enabled check above. A title-only change (0x10) is
        // included in 0xd8, so it too passes through that check before the title is read.
        if ((dirtyFlags & 0x200L) != 0) {
            LiveData<java.lang.String> viewModelStateTitle;
            if (viewModelState != null) {
                viewModelStateTitle = viewModelState.getTitle();
            } else {
                viewModelStateTitle = null;
            }
            updateLiveDataRegistration(4, viewModelStateTitle);
            if (viewModelStateTitle != null) {
                viewModelStateTitleValue = viewModelStateTitle.getValue();
            } else {
                viewModelStateTitleValue = null;
            }
        } else {
            viewModelStateTitleValue = null;
        }
        long titleFlags = dirtyFlags & 0xd8L;
        // When any 0xd8 bit is set, an enabled state shows an empty string and a disabled one
        // shows the title value, which may be null. Without those bits, titleTextValue is null and
        // the text is not touched.
        java.lang.String titleTextValue = titleFlags != 0 ? (!viewModelStateNotEnabled ? "" : viewModelStateTitleValue) : null;
        if ((dirtyFlags & 0xe0L) != 0) {
            // safeUnbox turns a null count into 0, which is then passed as the colour for the
            // image background.
            ViewBindingAdapter.setBackground(this.image, Converters.convertColorToDrawable(safeUnbox(viewModelStateCountValue)));
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Runs only on a full refresh (0x80), since the listener objects are final and never
            // change.
            this.image.setOnClickListener(this.imageClickListener);
            this.actionIcon.setOnClickListener(this.iconClickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ViewVisibility.setHidden(this.image, viewModelStateFlagValue);
        }
        if ((dirtyFlags & 0xe2L) != 0) {
            ActionBindingAdapter.bindAction(this.image, viewModelStateSubtitleValue, null, viewModel, java.lang.Boolean.FALSE, viewModelStateCountValue);
        }
        if (titleFlags != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // The label comes from the base class. It shows the name, or null when no state or
            // name value is available.
            TextViewBindingAdapter.setText(this.label, viewModelStateNameValue);
        }
    }
}
