/*
 * Typed access to a FrameLayout-rooted layout with a LinearLayout container, a GPButton and three
 * section subtrees. inflate creates the layout from LayoutIds.buttonSections and calls bind. bind
 * looks up each child by id, and for the sections passes each found subtree to the bind of
 * SectionBinding, VendorContentBinding and DispositionBinding in turn. A missing view ends bind
 * with a NullPointerException naming it.
 */
package ui.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import databinding.DispositionBinding;
import hl0.VendorContentBinding;
import ui.home.binding.SectionBinding;

public final class ButtonSectionsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /** Returns the root layout */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final GPButton button;

    /**
     * Built by SectionBinding.bind from the view with id ViewIds.firstSection.
     */
    @NonNull
    public final SectionBinding first;

    /**
     * Built by VendorContentBinding.bind from the view with id ViewIds.secondSection.
     */
    @NonNull
    public final VendorContentBinding second;

    /**
     * Built by DispositionBinding.bind from the view with id ViewIds.thirdSection.
     */
    @NonNull
    public final DispositionBinding third;

    @NonNull
    public final LinearLayout layout;

    /**
     * The parameter order (rootView, layout, button, then the three sections) differs from the
     * field order. bind passes arguments in this order, so the two must change together.
     */
    public ButtonSectionsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layout, @NonNull GPButton button, @NonNull SectionBinding first, @NonNull VendorContentBinding second, @NonNull DispositionBinding third) {
        this.rootView = rootView;
        this.button = button;
        this.first = first;
        this.second = second;
        this.third = third;
        this.layout = layout;
    }

    @NonNull
    public static ButtonSectionsBinding bind(@NonNull View rootView) {
        int id;
        // The container is searched first, so when several views are missing the message names
        // container. Each nested bind runs only once its own subtree has been found, and before
        // the next section is searched.
        missingId:
        {
            id = ViewIds.container;
            LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = ViewIds.sectionsButton;
            GPButton button = (GPButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.firstSection;
            View first = ViewBindings.findChildViewById(rootView, id);
            if (first == null) {
                break missingId;
            }
            SectionBinding binding_first = SectionBinding.bind(first);

            id = ViewIds.secondSection;
            View second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }
            VendorContentBinding binding_second = VendorContentBinding.bind(second);

            id = ViewIds.thirdSection;
            View third = ViewBindings.findChildViewById(rootView, id);
            if (third == null) {
                break missingId;
            }
            DispositionBinding binding_third = DispositionBinding.bind(third);

            return new ButtonSectionsBinding((FrameLayout) rootView, layout, button, binding_first, binding_second, binding_third);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ButtonSectionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent only provides layout parameters. With
        // attachToParent true and a null parent, the call fails at addView.
        View root = inflater.inflate(LayoutIds.buttonSections, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
