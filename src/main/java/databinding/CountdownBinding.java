/*
 * Binds the countdown layout to a HomeScreenViewModel. setHomeScreenViewModel stores the model and
 * marks it dirty. executeBindings then reads the five countdown LiveData of its state, registers
 * them for observation and writes each of the four counts with its plural label. dirtyFlags
 * records what changed, with one bit per observed LiveData and one for the view model, and every
 * access to it is synchronized on the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.homescreen2.HomeScreenViewModel;
import app.resources.attrs.BR;
import app.resources2.QuantityResources;
import launcher.R;

/**
 * Binding of the countdown layout: the days, hours, minutes and seconds left to the wedding, each
 * with its label, from the home screen view model's countdown.
 */
public class CountdownBinding extends ViewDataBinding {

    @NonNull public final TextView married;
    @NonNull public final TextView daysValue;
    @NonNull public final TextView daysCopy;
    @NonNull public final TextView hoursValue;
    @NonNull public final TextView hoursCopy;
    @NonNull public final TextView minutesValue;
    @NonNull public final TextView minutesCopy;
    @NonNull public final TextView secondsValue;
    @NonNull public final TextView secondsCopy;

    @Nullable private HomeScreenViewModel homeScreenViewModel;
    /**
     * Bits 0 to 4 stand for the days, hours, minutes, seconds and placeholder LiveData, and bit 5
     * (0x20) stands for the view model. Starting at -1 sets every bit.
     */
    private long dirtyFlags = -1L;

    protected CountdownBinding(@NonNull View root) {
        // The last argument, 5, is the number of locally observed fields, matching registration
        // ids 0 to 4 in executeBindings.
        super(null, root, 5);
        married = root.findViewById(R.id.married);
        daysValue = root.findViewById(R.id.daysValue);
        daysCopy = root.findViewById(R.id.daysCopy);
        hoursValue = root.findViewById(R.id.hoursValue);
        hoursCopy = root.findViewById(R.id.hoursCopy);
        minutesValue = root.findViewById(R.id.minutesValue);
        minutesCopy = root.findViewById(R.id.minutesCopy);
        secondsValue = root.findViewById(R.id.secondsValue);
        secondsCopy = root.findViewById(R.id.secondsCopy);
        if (married == null || daysValue == null || daysCopy == null || hoursValue == null || hoursCopy == null
                || minutesValue == null || minutesCopy == null || secondsValue == null || secondsCopy == null) {
            throw new NullPointerException("Missing required view in " + root.getResources().getResourceName(R.layout.countdown));
        }
        setRootTag(root);
        // Marks everything dirty and asks for a rebind so a first pass runs, though that pass
        // draws nothing until a view model is set.
        invalidateAll();
    }

    @NonNull
    public static CountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.countdown, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new CountdownBinding(root);
    }

    @NonNull
    public static CountdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CountdownBinding bind(@NonNull View view) {
        return new CountdownBinding(view);
    }

    @Nullable
    public HomeScreenViewModel getHomeScreenViewModel() {
        return homeScreenViewModel;
    }

    public void setHomeScreenViewModel(@Nullable HomeScreenViewModel homeScreenViewModel) {
        this.homeScreenViewModel = homeScreenViewModel;
        synchronized (this) {
            // 0x20 is 1 << 5, the view model bit, and any other pending bits are kept.
            dirtyFlags |= 0x20L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3f sets all six bits, 0 to 5.
            dirtyFlags = 0x3fL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted here, so the view model can only be set through
        // setHomeScreenViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change marks a field, and its bit is 1 << localFieldId. For example,
        // a change in the minutes LiveData (id 2) sets 0x4.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before reading, and each pass redraws all four counts whichever
            // bit was set.
            dirtyFlags = 0;
        }
        HomeScreenViewModel viewModel = homeScreenViewModel;
        // Without a view model nothing is drawn and no LiveData is registered.
        if (viewModel == null) {
            return;
        }
        app.homescreen2.HomeViewModel state = viewModel.getState();
        MutableLiveData<String> days = state.getCountdownDays();
        MutableLiveData<String> hours = state.getCountdownHours();
        MutableLiveData<String> minutes = state.getCountdownMinutes();
        MutableLiveData<String> seconds = state.getCountdownSeconds();
        MutableLiveData<Boolean> placeholder = state.getCountdownPlaceholder();
        // Each id must match the bit layout of dirtyFlags so that onFieldChange marks the right
        // bit when that LiveData changes.
        updateLiveDataRegistration(0, days);
        updateLiveDataRegistration(1, hours);
        updateLiveDataRegistration(2, minutes);
        updateLiveDataRegistration(3, seconds);
        updateLiveDataRegistration(4, placeholder);
        setCount(daysValue, daysCopy, days.getValue(), QuantityResources.days);
        setCount(hoursValue, hoursCopy, hours.getValue(), QuantityResources.hours);
        setCount(minutesValue, minutesCopy, minutes.getValue(), QuantityResources.minutes);
        setCount(secondsValue, secondsCopy, seconds.getValue(), QuantityResources.seconds);
    }

    /**
     * Shows the raw count and picks the plural label from it. For example, "3" gives quantity 3,
     * which both selects the plural form and is formatted into the label, and "05" gives 5. A null
     * count or text that does not parse, such as "abc", gives quantity 0.
     */
    private static void setCount(TextView value, TextView copy, String count, int pluralsRes) {
        value.setText(count);
        int quantity;
        try {
            quantity = count == null ? 0 : Integer.parseInt(count);
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        copy.setText(copy.getResources().getQuantityString(pluralsRes, quantity, quantity));
    }
}
