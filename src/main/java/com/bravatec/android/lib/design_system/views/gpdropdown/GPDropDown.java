/*
 * The view builds three stacked TextViews in code (label, value, error), and a tap on the value
 * row or a call to performClick runs open(). open() calls the optional onClicked listener and then
 * acts on the current pickerMode. Item pickers are DialogFragments shown through the
 * FragmentManager of the first FragmentActivity found by unwrapping the context, and their choice
 * passes through select(), which writes the item's name with setText before forwarding it. The
 * date mode keeps the picked day inside the mode object and shows it through showDate. setText
 * clears the error every time, so any choice removes an error shown.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.bravatec.android.lib.design_system.R;

import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem;
import com.bravatec.android.lib.design_system.views.gpdropdown.pickers.GPDropDownBottomSheetPicker;
import com.bravatec.android.lib.design_system.views.gpdropdown.pickers.GPDropDownDialogPicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A field that shows the chosen value and, when tapped, opens the picker of its
 * {@link GPDropDownMode}: a bottom sheet or dialog of items, a date picker, or the caller's own
 * action. Choosing an item shows its name in the field.
 */
public class GPDropDown extends LinearLayout {

    private final TextView topLabelView;
    private final TextView valueView;
    private final TextView errorView;
    @Nullable private GPDropDownMode pickerMode;
    @Nullable private String placeHolder;
    @Nullable private String text;
    @Nullable private Function0<Unit> onClicked;

    public GPDropDown(Context context) {
        this(context, null);
    }

    public GPDropDown(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Label and error rows start GONE and only appear once they get text; sizes are given in dp
     * and multiplied by the density.
     */
    public GPDropDown(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        topLabelView = new TextView(context);
        topLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        topLabelView.setVisibility(GONE);
        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        valueView.setGravity(Gravity.CENTER_VERTICAL);
        // 56 dp tall and 16 dp side padding, e.g. at density 2.0 that is 112 px and 32 px.
        valueView.setMinHeight((int) (56 * density));
        valueView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        errorView = new TextView(context);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setTextColor(0xFFD32F2F);
        errorView.setVisibility(GONE);
        addView(topLabelView);
        addView(valueView);
        addView(errorView);
        // Only the value row listens for taps; the label and error rows don't open the picker.
        valueView.setOnClickListener(v -> open());
        // Read only after the child views exist, since setTopLabel and setPlaceHolder write
        // straight into them; with no attributes both stay unset and the label stays hidden.
        if (attrs != null) {
            // The label and placeholder the layout gives, as GPEditText reads its own.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GPDropDown, defStyleAttr, 0);
            setTopLabel(array.getString(R.styleable.GPDropDown_topLabel));
            setPlaceHolder(array.getString(R.styleable.GPDropDown_placeHolder));
            array.recycle();
        }
    }

    @Nullable
    public GPDropDownMode getPickerMode() {
        return pickerMode;
    }

    /**
     * Takes effect on the next tap; the shown text is left as it is unless a Date mode brings a
     * day, so switching from a sheet to a dateless Date mode keeps the old item name.
     */
    public void setPickerMode(@Nullable GPDropDownMode mode) {
        pickerMode = mode;
        // A date mode given a day shows it, as a picked day shows.
        if (mode instanceof GPDropDownMode.Date && ((GPDropDownMode.Date) mode).getSelectedDate() != null) showDate((GPDropDownMode.Date) mode);
    }

    public void setOnClicked(@Nullable Function0<Unit> listener) {
        onClicked = listener;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public void setText(@Nullable String value) {
        text = value;
        // An empty string counts as no value: the placeholder is shown while getText still returns
        // the empty string, not null.
        valueView.setText(value == null || value.isEmpty() ? placeHolder : value);
        setError(null);
    }

    /** Back to no value and no error, showing the placeholder. */
    public void resetState() {
        setText(null);
    }

    @Nullable
    public String getTopLabel() {
        CharSequence label = topLabelView.getText();
        return label == null ? null : label.toString();
    }

    public void setTopLabel(@Nullable String label) {
        topLabelView.setText(label);
        topLabelView.setVisibility(label == null || label.isEmpty() ? GONE : VISIBLE);
    }

    @Nullable
    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(@Nullable String value) {
        placeHolder = value;
        // The placeholder is only written into the view while there is no value, so changing it
        // never hides a chosen item.
        if (text == null || text.isEmpty()) valueView.setText(value);
    }

    /** The error shown under the field; null when none is shown. */
    @Nullable
    public String getError() {
        // Read from the row's visibility, so setError("") counts as an error shown and returns the
        // empty string.
        return errorView.getVisibility() == VISIBLE ? errorView.getText().toString() : null;
    }

    /** Shows [error] under the field; null hides it. */
    public void setError(@Nullable String error) {
        errorView.setText(error);
        errorView.setVisibility(error == null ? GONE : VISIBLE);
    }

    /** Announces the field's label, the given suffix and the error shown, as GPEditText does. */
    public void playAccessibilityError(String errorSuffix) {
        // Falls back from label to placeholder to nothing, so label "Country", suffix "required"
        // and error "Choose one" announce "Country required. Choose one".
        CharSequence label = topLabelView.getText().length() > 0 ? topLabelView.getText() : (placeHolder != null ? placeHolder : "");
        valueView.announceForAccessibility(label + " " + errorSuffix + ". " + errorView.getText());
    }

    @Override
    public boolean performClick() {
        // super keeps the click's accessibility event and any listener set on the layout itself;
        // true is returned even when no mode is set and nothing opens.
        super.performClick();
        open();
        return true;
    }

    private void open() {
        // The listener runs first for every mode, including none; a null mode does nothing
        // further.
        if (onClicked != null) onClicked.invoke();
        GPDropDownMode mode = pickerMode;
        // Custom leaves everything to the caller: the field's text is not changed here.
        if (mode instanceof GPDropDownMode.Custom) {
            ((GPDropDownMode.Custom) mode).getOnClick().invoke();
        } else if (mode instanceof GPDropDownMode.Date) {
            openDatePicker((GPDropDownMode.Date) mode);
        } else if (mode instanceof GPDropDownMode.BottomSheet) {
            GPDropDownMode.BottomSheet sheet = (GPDropDownMode.BottomSheet) mode;
            // FullScreen differs from Dialog only by passing its title and true as the second
            // argument; the bottom sheet takes its title and the other trailing values fixed.
            GPDropDownBottomSheetPicker picker = GPDropDownBottomSheetPicker.Companion.createInstance(
                    sheet.getTitle(), sheet.getSelectedItemId(), sheet.getItems(), null, false);
            picker.setOnItemSelected(select(sheet.getOnItemSelected()));
            // Nothing appears if the context leads to no FragmentActivity.
            show(picker, "GPDropDownBottomSheetPicker");
        } else if (mode instanceof GPDropDownMode.Dialog) {
            GPDropDownMode.Dialog dialog = (GPDropDownMode.Dialog) mode;
            GPDropDownDialogPicker picker = GPDropDownDialogPicker.Companion.createInstance(
                    null, false, dialog.getSelectedItemId(), dialog.getItems(), false);
            picker.setOnItemSelected(select(dialog.getOnItemSelected()));
            show(picker, "GPDropDownDialogPicker");
        } else if (mode instanceof GPDropDownMode.FullScreen) {
            GPDropDownMode.FullScreen full = (GPDropDownMode.FullScreen) mode;
            GPDropDownDialogPicker picker = GPDropDownDialogPicker.Companion.createInstance(
                    full.getTitle(), true, full.getSelectedItemId(), full.getItems(), false);
            picker.setOnItemSelected(select(full.getOnItemSelected()));
            show(picker, "GPDropDownDialogPicker");
        }
    }

    /**
     * The field's text is set before the caller's callback runs, so the callback already sees the
     * new getText() and no error.
     */
    private Function1<DropDownItem, Unit> select(Function1<DropDownItem, Unit> onItemSelected) {
        return item -> {
            setText(item.getName());
            onItemSelected.invoke(item);
            return Unit.INSTANCE;
        };
    }

    private void openDatePicker(GPDropDownMode.Date mode) {
        // Opens on the stored day, or on today when none is stored.
        Calendar calendar = Calendar.getInstance();
        if (mode.getSelectedDate() != null) calendar.setTimeInMillis(mode.getSelectedDate());
        new DatePickerDialog(getContext(), (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            // DatePickerDialog and Calendar both count months from 0, so the values pass straight
            // through; the time is set to local midnight so two picks of the same day give equal
            // millis.
            chosen.set(year, month, day, 0, 0, 0);
            chosen.set(Calendar.MILLISECOND, 0);
            long date = chosen.getTimeInMillis();
            // Stored in the mode before showDate reads it, and the caller is told only after the
            // text shows the new day.
            mode.setSelectedDate(date);
            showDate(mode);
            if (mode.getOnDateSelected() != null) mode.getOnDateSelected().invoke(date);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showDate(GPDropDownMode.Date mode) {
        // The mode's format is a DateFormat style (SHORT, MEDIUM, LONG or FULL), rendered in the
        // default locale.
        setText(DateFormat.getDateInstance(mode.getFormat()).format(new Date(mode.getSelectedDate())));
    }

    private void show(androidx.fragment.app.DialogFragment picker, String tag) {
        FragmentManager manager = fragmentManager();
        if (manager != null) picker.show(manager, tag);
    }

    @Nullable
    private FragmentManager fragmentManager() {
        Context context = getContext();
        // Walks the ContextWrapper chain (for instance a theme wrapper around the activity) and
        // stops with null at the first context that isn't a wrapper, as with an application
        // context.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return ((FragmentActivity) context).getSupportFragmentManager();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
