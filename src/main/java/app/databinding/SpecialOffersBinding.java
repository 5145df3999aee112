/*
 * Data binding for a special-offers panel with two offer cards, an accept button, a title and a
 * subtitle, all driven by a DealsViewModel. setPresenter stores that model and requests a rebind.
 * executeBindings then reads the first and second offers, their checked states and a messages
 * string, observing each LiveData under local ids 0 to 4 so that onFieldChange can set dirty bits
 * later. A card is INVISIBLE while its offer is null, the button is enabled while either offer is
 * checked, and five click listeners route taps back to the model through _internalCallbackOnClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.databinding.generated.callback.ClickCallback;
import app.listupdate.MutableStateLiveData;
import app.resources.attrs.BR;
import app.ui.launcher.LauncherViewModel;
import deals.viewmodel.DealsViewModel;
import deals.viewmodel.LauncherBindingUtilsKt;
import net.wellavik.launcher.presentation.homescreen.dialog.specialoffers.SpecialOfferCardView;
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer;

public class SpecialOffersBinding extends ViewModelBindingBase implements
        ClickCallback.ClickCallbackListener {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 second offer, 0x2 first-offer checked, 0x4 messages, 0x8 first offer and 0x10
     * second-offer checked, each from a LiveData change; 0x40 is the view model being set and 0x80
     * full invalidation. Bits from 0x100 up appear only in executeBindings' local copy.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final SpecialOfferCardView firstOfferCard;
    @NonNull
    public final SpecialOfferCardView secondOfferCard;
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    // listeners
    @NonNull
    public final View.OnClickListener titleClickListener;
    @NonNull
    public final View.OnClickListener secondOfferClickListener;
    @NonNull
    public final View.OnClickListener subtitleClickListener;
    @NonNull
    public final View.OnClickListener buttonClickListener;
    @NonNull
    public final View.OnClickListener firstOfferClickListener;

    public SpecialOffersBinding(@Nullable DataBindingComponent bindingComponent,
                                @NonNull View root) {
        // Six slots: root 0, first card 1, second card 2, button 3, title 4 and subtitle 5,
        // matching the indices the constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public SpecialOffersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed LiveData fields, one for each local id registered in executeBindings.
        super(bindingComponent, root, 5);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.firstOfferCard = (SpecialOfferCardView) bindings[1];
        this.firstOfferCard.setTag(null);
        this.secondOfferCard = (SpecialOfferCardView) bindings[2];
        this.secondOfferCard.setTag(null);
        this.actionButton = (AppCompatButton) bindings[3];
        this.actionButton.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[5];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        this.titleClickListener = new ClickCallback(this, 4);
        this.secondOfferClickListener = new ClickCallback(this, 2);
        this.subtitleClickListener = new ClickCallback(this, 5);
        this.buttonClickListener = new ClickCallback(this, 3);
        this.firstOfferClickListener = new ClickCallback(this, 1);
        // invalidateAll sets 0x80, so the first pass attaches every listener and reads every
        // LiveData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 appears in every mask executeBindings tests, so assigning it alone refreshes
            // the whole panel.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the registrations in executeBindings, not the handler names. 0 is
        // getSecondOffer, 1 getFirstOfferChecked, 2 getMessages, 3 getFirstOffer and 4
        // getSecondOfferChecked.
        switch (localFieldId) {
            case 0 :
                return onChangeOffer((MutableLiveData<Offer>) object, fieldId);
            case 1 :
                return onChangeLoading((MutableStateLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeFeaturedOffer((MutableLiveData<Offer>) object, fieldId);
            case 4 :
                return onChangeExpanded((MutableStateLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable ids map across names: BR.listener goes to setViewModel with a
        // LauncherViewModel, and BR.viewModel goes to setPresenter with a DealsViewModel.
        if (BR.listener == variableId) {
            setViewModel((LauncherViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setPresenter((DealsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public final boolean onChangeFeaturedOffer(MutableLiveData<Offer> VMFeaturedOffer, int fieldId) {
        // Only BR._all, the id LiveData notifications use, marks the binding dirty. Here 0x8
        // refreshes the first card's visibility and offer.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeLoading(MutableStateLiveData<Boolean> VMLoading, int fieldId) {
        // 0x2 refreshes the first card's selected state and the button's enabled state.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeExpanded(MutableStateLiveData<Boolean> VMExpanded, int fieldId) {
        // 0x10 refreshes the second card's selected state and the button's enabled state.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeOffer(MutableLiveData<Offer> VMOffer, int fieldId) {
        // 0x1 refreshes the second card's visibility and offer.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeTitle(MutableLiveData<String> VMTitle, int fieldId) {
        // 0x4 refreshes the subtitle text.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable LauncherViewModel Listener) {
        // Stores the listener without setting a dirty bit or requesting a rebind; no binding step
        // in this class reads it.
        this.listener = Listener;
    }

    public void setPresenter(@Nullable DealsViewModel ViewModel) {
        // 0x40 is part of every mask in executeBindings, so swapping the model re-reads and
        // re-registers all five LiveData.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Each case reads the view model when the click happens and does nothing while it is null.
        switch (sourceId) {
            case 1: {
                DealsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    LiveData viewModelFirstOffer = viewModel.getFirstOffer();
                    if (viewModelFirstOffer != null) {
                        Offer viewModelFirstOfferGetValue = (Offer) viewModelFirstOffer.getValue();
                        // A card whose offer value is null ignores the click. Otherwise the offer
                        // is toggled by its id, with true passed for the first card and false for
                        // the second.
                        if (viewModelFirstOfferGetValue != null) {
                            viewModel.toggleOfferSelection(viewModelFirstOfferGetValue.getId(), true);
                        }
                    }
                }
                break;
            }
            case 2: {
                DealsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    LiveData viewModelSecondOffer = viewModel.getSecondOffer();
                    if (viewModelSecondOffer != null) {
                        Offer viewModelSecondOfferGetValue = (Offer) viewModelSecondOffer.getValue();
                        if (viewModelSecondOfferGetValue != null) {
                            viewModel.toggleOfferSelection(viewModelSecondOfferGetValue.getId(), false);
                        }
                    }
                }
                break;
            }
            case 3: {
                DealsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onAcceptSpecialOffers();
                }
                break;
            }
            case 4: {
                DealsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.openViewDialog();
                }
                break;
            }
            case 5: {
                DealsViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.openSpecialOffersPrompt();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        DealsViewModel viewModel = this.viewModel;
        Boolean secondOfferCheckedValue = null;
        MutableStateLiveData<Boolean> viewModelSecondOfferChecked = null;
        Offer secondOffer;
        int secondOfferVisibility;
        boolean firstOfferChecked;
        Offer firstOffer;
        int firstOfferVisibility;
        boolean secondOfferChecked;
        String messages;
        // Mask 0xdf covers every input bit (0x1 to 0x10, 0x40 and 0x80), so the sub-blocks below
        // each test their own subset.
        if ((dirtyFlags & 0xdfL) != 0L) {
            // Mask 0xc1 means second offer changed, model set or invalidation.
            long secondOfferFlags = dirtyFlags & 0xc1L;
            if (secondOfferFlags != 0L) {
                LiveData viewModelSecondOffer;
                if (viewModel != null) {
                    viewModelSecondOffer = viewModel.getSecondOffer();
                } else {
                    viewModelSecondOffer = null;
                }
                updateLiveDataRegistration(0, viewModelSecondOffer);
                if (viewModelSecondOffer != null) {
                    secondOffer = (Offer) viewModelSecondOffer.getValue();
                } else {
                    secondOffer = null;
                }
                boolean secondOfferMissing = secondOffer == null;
                if (secondOfferFlags != 0L) {
                    dirtyFlags |= secondOfferMissing ? 512L : 256L;
                }
                // INVISIBLE rather than GONE keeps the card's space in the layout when its offer
                // is null.
                secondOfferVisibility = secondOfferMissing ? View.INVISIBLE : View.VISIBLE;
            } else {
                secondOfferVisibility = 0;
                secondOffer = null;
            }
            // Mask 0xd2 adds 0x10 to the first-checked bits because the button state depends on
            // both checks, so the first value must be known whenever the second changes.
            long firstOfferCheckedFlags = dirtyFlags & 0xd2L;
            if (firstOfferCheckedFlags != 0L) {
                LiveData viewModelFirstOfferChecked;
                if (viewModel != null) {
                    viewModelFirstOfferChecked = viewModel.getFirstOfferChecked();
                } else {
                    viewModelFirstOfferChecked = null;
                }
                updateLiveDataRegistration(1, viewModelFirstOfferChecked);
                firstOfferChecked = ViewDataBinding.safeUnbox(viewModelFirstOfferChecked != null
                        ? (Boolean) viewModelFirstOfferChecked.getValue() : null);
                if (firstOfferCheckedFlags != 0L) {
                    // 0x800 records first checked and 0x400 unchecked; only 0x400 is tested later,
                    // to decide whether the second state must be read.
                    if (firstOfferChecked) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                firstOfferChecked = false;
            }
            if ((dirtyFlags & 0xc4L) != 0L) {
                LiveData viewModelMessages;
                if (viewModel != null) {
                    viewModelMessages = viewModel.getMessages();
                } else {
                    viewModelMessages = null;
                }
                updateLiveDataRegistration(2, viewModelMessages);
                if (viewModelMessages != null) {
                    messages = (String) viewModelMessages.getValue();
                } else {
                    messages = null;
                }
            } else {
                messages = null;
            }
            // Mask 0xc8 means first offer changed, model set or invalidation.
            long firstOfferFlags = dirtyFlags & 0xc8L;
            if (firstOfferFlags != 0L) {
                LiveData viewModelFirstOffer;
                if (viewModel != null) {
                    viewModelFirstOffer = viewModel.getFirstOffer();
                } else {
                    viewModelFirstOffer = null;
                }
                updateLiveDataRegistration(3, viewModelFirstOffer);
                if (viewModelFirstOffer != null) {
                    firstOffer = (Offer) viewModelFirstOffer.getValue();
                } else {
                    firstOffer = null;
                }
                boolean firstOfferMissing = firstOffer == null;
                if (firstOfferFlags != 0L) {
                    dirtyFlags |= firstOfferMissing ? 8192L : 4096L;
                }
                if (firstOfferMissing) {
                    firstOfferVisibility = View.INVISIBLE;
                } else {
                    firstOfferVisibility = View.VISIBLE;
                }
            } else {
                firstOffer = null;
                firstOfferVisibility = 0;
            }
            // Mask 0xd0 means second-offer checked changed, model set or invalidation.
            if ((dirtyFlags & 0xd0L) != 0L) {
                if (viewModel != null) {
                    viewModelSecondOfferChecked = viewModel.getSecondOfferChecked();
                } else {
                    viewModelSecondOfferChecked = null;
                }
                updateLiveDataRegistration(4, viewModelSecondOfferChecked);
                if (viewModelSecondOfferChecked != null) {
                    secondOfferCheckedValue = viewModelSecondOfferChecked.getValue();
                }
                // safeUnbox maps a null Boolean to false, so a missing model or value counts as
                // unchecked.
                secondOfferChecked = ViewDataBinding.safeUnbox(secondOfferCheckedValue);
            } else {
                secondOfferCheckedValue = null;
                secondOfferChecked = false;
            }
        } else {
            secondOfferCheckedValue = null;
            secondOffer = null;
            firstOffer = null;
            messages = null;
            secondOfferVisibility = 0;
            firstOfferChecked = false;
            firstOfferVisibility = 0;
            secondOfferChecked = false;
        }
        // With the first offer unchecked, the second offer's state decides whether the button is enabled
        if ((dirtyFlags & 0x400L) != 0L) {
            // Example: dirtyFlags 0x2 with the first offer now unchecked skipped the 0xd0 block,
            // so the second checked state is read and registered here; if it is true, the button
            // stays enabled. When the first offer is checked, 0x400 is clear and this read is
            // skipped.
            LiveData secondOfferCheckedData = viewModel != null ? viewModel.getSecondOfferChecked() : viewModelSecondOfferChecked;
            updateLiveDataRegistration(4, secondOfferCheckedData);
            secondOfferChecked = ViewDataBinding.safeUnbox(secondOfferCheckedData != null
                    ? (Boolean) secondOfferCheckedData.getValue() : secondOfferCheckedValue);
        }
        long actionButtonFlags = dirtyFlags & 0xd2L;
        // True when the first offer is checked, otherwise the second offer's state. With no
        // relevant bit it is false, but then the button is not touched.
        boolean anyOfferChecked = actionButtonFlags != 0L ? firstOfferChecked ? true : secondOfferChecked : false;
        if ((dirtyFlags & 0x80L) != 0L) {
            // The listeners are final objects, so they are attached only on full invalidation and
            // stay in place across later rebinds.
            this.firstOfferCard.setOnClickListener(this.firstOfferClickListener);
            this.secondOfferCard.setOnClickListener(this.secondOfferClickListener);
            this.actionButton.setOnClickListener(this.buttonClickListener);
            this.titleView.setOnClickListener(this.titleClickListener);
            this.subtitleView.setOnClickListener(this.subtitleClickListener);
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            this.firstOfferCard.setVisibility(firstOfferVisibility);
            // Visibility is set first; setOffer then receives the offer, which is null when there
            // is none.
            SpecialOfferCardView.setOffer(this.firstOfferCard, firstOffer);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            // Mask 0xc2 leaves out 0x10, so a change only to the second check does not redraw the
            // first card's selection.
            LauncherBindingUtilsKt.setSelectedState(this.firstOfferCard, firstOfferChecked);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            this.secondOfferCard.setVisibility(secondOfferVisibility);
            SpecialOfferCardView.setOffer(this.secondOfferCard, secondOffer);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            LauncherBindingUtilsKt.setSelectedState(this.secondOfferCard, secondOfferChecked);
        }
        if (actionButtonFlags != 0L) {
            // Example: both offers unchecked gives false and disables the button; either one
            // checked enables it.
            this.actionButton.setEnabled(anyOfferChecked);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            // The subtitle shows the messages LiveData; the title view has no text binding here,
            // only a click listener.
            TextViewBindingAdapter.setText(this.subtitleView, messages);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from any setter or LiveData change until the next executeBindings clears the
        // bits.
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
}
