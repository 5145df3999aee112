/*
 * Data binding for the home screen fragment: it maps the inflated layout's views and four included
 * sub-bindings, holds the two view models, and pushes them down to the children. The setters mark
 * bits in dirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the lock, forwards whichever model changed, and then runs each child's pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each cascade to the same four children,
 * so any child added here has to be added to all three.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.homescreen2.HomeScreenViewModel;
import app.resources.attrs.BR;
import app.resources.attrs.LayoutIds;
import app.resources.attrs.ViewIds;
import app.ui.launcher.LauncherViewModel;
import net.wellavik.launcher.presentation.homescreen.widget.Countdown;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

import nl.dionsegijn.konfetti.KonfettiView;

@SuppressWarnings("unchecked")
public class HomeFragmentBinding extends HomeFragmentBindingBase {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewIdMap;
    /**
     * Bit flags: 0x1 is a change in the cards binding, 0x2 means the launcher view model was set,
     * 0x4 means the home view model was set, and 0x8 is full invalidation. The initial -1 marks
     * everything dirty until the constructor's invalidateAll replaces it with 0x8.
     */
    public long dirtyFlags = -1L;

    static {
        // There are eleven binding slots in total; the included layouts below take slots 4 to 7
        // and sit inside the views at slots 1 and 2.
        includes = new ViewDataBinding.IncludedLayouts(11);
        includes.setIncludes(
                1,
                new String[]{"view_profile_home", "toolbar_home", "view_user_menu"},
                new int[]{4, 6, 7},
                new int[]{LayoutIds.viewProfileHome, LayoutIds.toolbarHome, LayoutIds.viewUserMenu}
        );
        includes.setIncludes(
                2,
                new String[]{"bottomsheet_home_cards"},
                new int[]{5},
                new int[]{LayoutIds.bottomsheetHomeCards}
        );
        // These views are found by id rather than by tag, each with its slot in the bindings
        // array: confetti 8, error 9, loading 10.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.confettiView, 8);
        viewIdMap.put(ViewIds.errorLayout, 9);
        viewIdMap.put(ViewIds.loadingView, 10);
    }

    public final ComponentBinding bottomSheetBinding;
    public final DataBindingBase profileBinding;
    public final HomeToolsCardBindingBase toolbarBinding;

    public HomeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an eleven-entry array by slot index,
        // which the next constructor casts by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIdMap));
    }

    public HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot positions must agree with the includes and viewIdMap tables: 0 is the root frame, 1
        // the coordinator, 2 the content frame, 3 the countdown, and 7 the cards binding.
        super(bindingComponent, root, 1, (FrameLayout) bindings[2], (RoundedRecyclerBinding) bindings[7], (CoordinatorLayout) bindings[1], (Countdown) bindings[3], (ConnectionErrorView) bindings[9], (CorporateLoadingView) bindings[10], (FrameLayout) bindings[0], (KonfettiView) bindings[8]
        );
        // Clears the tag that mapBindings used to locate this view.
        this.contentFrame.setTag(null);
        // Registers each included binding as a child of this one.
        setContainedBinding(this.cardsBinding);
        this.coordinator.setTag(null);
        this.countdown.setTag(null);
        this.profileBinding = (DataBindingBase) bindings[4];
        setContainedBinding(profileBinding);
        this.toolbarBinding = (HomeToolsCardBindingBase) bindings[6];
        setContainedBinding(toolbarBinding);
        this.bottomSheetBinding = (ComponentBinding) bindings[5];
        setContainedBinding(bottomSheetBinding);
        this.overlayFrame.setTag(null);
        // Tags the root so this binding can be retrieved later from its view.
        setRootTag(root);
        // Starts fully dirty so the first executeBindings pushes both models to every child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because 0x8 alone satisfies both masks that
            // executeBindings tests.
            dirtyFlags = 0x8L;
        }
        profileBinding.invalidateAll();
        bottomSheetBinding.invalidateAll();
        toolbarBinding.invalidateAll();
        cardsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (profileBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomSheetBinding.hasPendingBindings()) {
            return true;
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (cardsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare, so the caller can tell that the
        // value was ignored.
        if (BR.launcherViewModel == variableId) {
            setHomeData((LauncherViewModel) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((HomeScreenViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHomeData(@Nullable LauncherViewModel homeData) {
        this.homeData = homeData;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.launcherViewModel);
        // The value is only stored and flagged here; it reaches the children later, in
        // executeBindings.
        super.requestRebind();
    }

    public void setViewModel(@Nullable HomeScreenViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        profileBinding.setLifecycleOwner(lifecycleOwner);
        bottomSheetBinding.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
        cardsBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed local field, matching the count of 1 passed to the base
        // constructor; any other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onCardsChanged((RoundedRecyclerBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onCardsChanged(RoundedRecyclerBinding Cards, int fieldId) {
        // Only a whole-object change, BR.all, counts; a specific property id returns false and
        // sets no flag.
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags together means a setter called during this pass sets
        // fresh bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        LauncherViewModel homeData = this.homeData;
        HomeScreenViewModel viewModel = this.viewModel;

        // 0xc is the view-model bit 0x4 or the invalidation bit 0x8; a null view model is
        // forwarded as well.
        if ((dirtyFlags & 0xcL) != 0) {
            cardsBinding.setViewModel(viewModel);
            countdown.setViewModel(viewModel);
            profileBinding.setViewModel(viewModel);
            toolbarBinding.setViewModel(viewModel);
            bottomSheetBinding.setViewModel(viewModel);
        }
        // 0xa is the launcher bit 0x2 or 0x8; only the toolbar receives the launcher view model.
        if ((dirtyFlags & 0xaL) != 0) {

            toolbarBinding.setLauncherViewModel(homeData);
        }
        // These run on every pass whether or not any bit was set here; each child applies only its
        // own dirty work.
        executeBindingsOn(profileBinding);
        executeBindingsOn(bottomSheetBinding);
        executeBindingsOn(toolbarBinding);
        executeBindingsOn(cardsBinding);
    }
}
