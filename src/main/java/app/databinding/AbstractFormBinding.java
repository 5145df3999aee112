/*
 * Abstract data binding for a layout with a logo, title, text input, icon, result list, footer,
 * and price, location, date and badge views. The constructor hands the binding component, root
 * view and observed-field count to ViewDataBinding. It stores each child view once in a final
 * field, so subclasses reach the views directly instead of looking them up.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.homescreen2.HomeScreenViewModel;
import app.profile.vendorsearch.VendorSearchViewModel;

public abstract class AbstractFormBinding extends ViewDataBinding {

    /**
     * Both variable fields start null and no setter is declared here; a subclass has to assign
     * them.
     */
    @Nullable
    public HomeScreenViewModel presenter;
    @Nullable
    public VendorSearchViewModel navigator;
    public final ImageView logoView;

    public final TextView titleText;

    public final EditText inputField;

    public final ImageView iconView;

    public final ConstraintLayout contentLayout;

    public final RecyclerView resultList;
    public final TextView subtitleText;

    public final ConstraintLayout footerLayout;

    public final TextView priceText;

    public final TextView locationText;

    public final TextView dateText;

    public final ImageView badgeView;

    /**
     * localFieldCount is passed straight to ViewDataBinding as the number of observable slots a
     * subclass may register.
     */
    public AbstractFormBinding(Object bindingComponent, View root, int localFieldCount, ImageView logoView, TextView titleText, EditText inputField, ImageView iconView, ConstraintLayout contentLayout, RecyclerView resultList, TextView subtitleText, ConstraintLayout footerLayout, TextView priceText, TextView locationText, TextView dateText, ImageView badgeView) {
        super(bindingComponent, root, localFieldCount);
        this.logoView = logoView;
        this.titleText = titleText;
        this.inputField = inputField;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.resultList = resultList;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.priceText = priceText;
        this.locationText = locationText;
        this.dateText = dateText;
        this.badgeView = badgeView;
    }
}
