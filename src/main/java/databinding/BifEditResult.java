/*
 * Binds the list search dialog layout. inflate builds the view tree, and the private constructor
 * looks up the four views by id and fails at once if any is absent. getRoot returns the
 * LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import launcher.R;

/**
 * Binding of the list search dialog: a close button, the search field, a progress spinner and the
 * result list.
 */
public final class BifEditResult implements ViewBinding {

    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageButton closeButton;
    @NonNull public final EditText searchEditText;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final RecyclerView recyclerView;

    private BifEditResult(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.closeButton);
        searchEditText = rootView.findViewById(R.id.searchEditText);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A null lookup means the layout lacks that id, and the exception names the layout so the
        // mismatch can be traced.
        if (closeButton == null || searchEditText == null || progressBar == null || recyclerView == null) {
            throw new NullPointerException("Missing required view in "
                    + rootView.getResources().getResourceName(R.layout.dialog_list_search));
        }
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BifEditResult inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then adding the view by hand returns the layout root
        // itself. The root must be a LinearLayout, or the cast below throws ClassCastException.
        View root = inflater.inflate(R.layout.dialog_list_search, parent, false);
        // A null parent skips attaching even when attachToParent is true.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new BifEditResult((LinearLayout) root);
    }
}
