package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import filtergroup.FilterExpandedGroup;
import app.resources.attrs.LayoutIds;

/**
 * The view fields come from the subclass constructor; viewModel starts null until assigned.
 */
public abstract class CardItemBinding extends u4.p_2 {

    public FilterExpandedGroup viewModel;

    public final View dottedLine;

    public final TextView hint;

    public final TextView text;

    public final MaterialCardView cardView;

    public final ImageView indicator;

    public CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View dottedLine, TextView hint, TextView text, MaterialCardView cardView,
            ImageView indicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dottedLine = dottedLine;
        this.hint = hint;
        this.text = text;
        this.cardView = cardView;
        this.indicator = indicator;
    }

    public static CardItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, u4.f_2.d());
    }

    @Deprecated
    public static CardItemBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the binding's root
        // to a view tree itself.
        return (CardItemBinding) u4.p_2.z(inflater, LayoutIds.card_item, null, false, bindingComponent);
    }
}
