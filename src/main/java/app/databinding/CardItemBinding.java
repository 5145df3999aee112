/*
 * Abstract data-binding holder for a card item layout that keeps its five views and a view model
 * variable. The static inflate methods build an instance from the card_item layout through the
 * data-binding runtime; the one-argument form forwards the default binding component to the
 * deprecated two-argument form.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import filters.expanded.model.FilterExpandedGroup;
import app.resources.attrs.LayoutIds;

public abstract class CardItemBinding extends ViewDataBinding {

    /**
     * Public and mutable; nothing here copies it into the views, so any subclass that renders it
     * must be told to rebind after it is set.
     */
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
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CardItemBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        // The layout is inflated without a parent and not attached, and the runtime's result is
        // cast, so the card_item layout must produce a CardItemBinding subtype or the cast throws
        // ClassCastException.
        return (CardItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.card_item, null, false, bindingComponent);
    }
}
