/*
 * The constructor maps the three views and requests a full rebind. setViewModel, setVariable and
 * LiveData changes set dirty bits. executeBindings takes those bits and clears them under the
 * lock, then redoes only the views they touch. Clicks come back through two ClickCallback
 * instances, and their ids decide which view-model action runs.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.databinding.generated.callback.ClickCallback;
import app.homescreen2.HomeScreenViewModel;
import app.homescreen2.HomeViewModel;
import app.resources.attrs.BR;

/**
 * Binds the home's pending-messages reminder (view_pending_messages_hsc) to a HomeScreenViewModel:
 * the reminder text, shown while there are pending messages; the text opens the messages and the
 * close icon dismisses the reminder. Slot 0 is the shown flag, slot 1 the text; bit 0x4 marks a
 * new view model and 0x8 a full rebind.
 */
public class PendingMessagesBinding extends ViewDataBinding implements ClickCallback.ClickCallbackListener {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ImageView closeIcon;
    @Nullable
    public HomeScreenViewModel viewModel;
    /**
     * Ids 1 and 2 come back in _internalCallbackOnClick and tell a tap on the text from a tap on
     * the close icon.
     */
    private final View.OnClickListener openListener = new ClickCallback(this, 1);
    private final View.OnClickListener closeListener = new ClickCallback(this, 2);
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public PendingMessagesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private PendingMessagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots, one for each LiveData the layout reads.
        super(bindingComponent, root, 2);
        rootLayout = (LinearLayout) bindings[0];
        messageText = (TextView) bindings[1];
        closeIcon = (ImageView) bindings[2];
        rootLayout.setTag(null);
        messageText.setTag(null);
        closeIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable HomeScreenViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 makes the next pass read both LiveData again from the new model and register
            // them in their slots.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((HomeScreenViewModel) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than or-ed, because 0x8 alone already selects every step of
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes in slot 0 or 1 count. For example, slot 1 sets 1L << 1 = 0x2,
        // which redoes the text but not the visibility.
        if (fieldId != BR._all || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags under one lock keeps any bit set after this point for
            // the next pass.
            mDirtyFlags = 0L;
        }
        HomeViewModel state = viewModel != null ? viewModel.getState() : null;
        LiveData<Boolean> shownData = state != null ? state.getShowPendingMessages() : null;
        LiveData<String> textData = state != null ? state.getPendingMessageText() : null;
        // 0xd is 0x1 | 0x4 | 0x8: the shown data changed, a new model was set, or a full rebind
        // was asked for.
        if ((dirtyFlags & 0xdL) != 0L) {
            updateLiveDataRegistration(0, shownData);
            // safeUnbox turns a missing value into false, so the reminder stays gone until the
            // data says true.
            boolean shown = safeUnbox(shownData != null ? shownData.getValue() : null);
            rootLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        // 0xe is 0x2 | 0x4 | 0x8, the text's counterpart of the mask above.
        if ((dirtyFlags & 0xeL) != 0L) {
            updateLiveDataRegistration(1, textData);
            TextViewBindingAdapter.setText(messageText, textData != null ? textData.getValue() : null);
        }
        // Listeners are set only on a full rebind; they look up viewModel when clicked, so a new
        // model needs no new listeners.
        if ((dirtyFlags & 0x8L) != 0L) {
            messageText.setOnClickListener(openListener);
            closeIcon.setOnClickListener(closeListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        HomeScreenViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        // Id 1 is the text; any other id, here the close icon's 2, dismisses the reminder.
        if (sourceId == 1) {
            vm.onMessageReminderClicked();
        } else {
            vm.dismissPendingMessages();
        }
    }
}
