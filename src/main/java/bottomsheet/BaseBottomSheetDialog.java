package bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The app's bottom sheet: a header with the sheet's title and a close button, a loading bar, and a
 * container that a child fragment fills. A sheet that does not allow dismissing (see
 * {@link #shouldAllowDismiss()}) is closed only by {@link #dismiss()}; while loading, neither the
 * close button nor a swipe closes it. Written in Java so callers may use both the accessor and the
 * property form ({@code containerView}/{@code getContainerView()}, {@code isLoading}).
 */
public class BaseBottomSheetDialog extends BottomSheetDialogFragment {
    private TextView titleView;
    private View loadingView;
    private ViewGroup containerView;
    private boolean loading;
    private CharSequence title = "";

    /** Whether a swipe, a tap outside or back closes the sheet. */
    public boolean shouldAllowDismiss() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_bottom_sheet_dialog, container, false);
        titleView = root.findViewById(R.id.sheetTitle);
        loadingView = root.findViewById(R.id.sheetLoading);
        containerView = root.findViewById(R.id.sheetContainer);
        titleView.setText(title);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.sheetClose).setOnClickListener(v -> {
            if (!loading) dismiss();
        });
        setCancelable(shouldAllowDismiss() && !loading);
        return root;
    }

    @Override
    public void onDestroyView() {
        titleView = null;
        loadingView = null;
        containerView = null;
        super.onDestroyView();
    }

    /** The view a child fragment is placed in; null before the view is created. */
    @Nullable
    public ViewGroup getContainerView() {
        return containerView;
    }

    public void setTitle(@Nullable CharSequence title) {
        this.title = title != null ? title : "";
        if (titleView != null) titleView.setText(this.title);
    }

    public void updateTitle(@Nullable CharSequence title) {
        setTitle(title);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loadingView != null) loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (getDialog() != null) setCancelable(shouldAllowDismiss() && !loading);
    }
}
